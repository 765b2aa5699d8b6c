/*
 * Holds a parsed content link: parse splits the string on "://" and "/", keeps the whole string,
 * takes the first two parts as type and orderNo and an optional third as an integer sequence.
 */
package com.ixriza.news.news.content.link;

public class ContentUrl{
    public static String URL_TEMPLATE = "newsapp://${type}/${orderNo}/";

    public String url;
    public String orderNo;
    public int sequence;
    private String type;
    public ContentUrl parse(String url){
        try {
            String[] strings = url.split("://|/");
            if(strings.length >= 2){
                this.url = url;
                type = strings[0];
                orderNo = strings[1];
                if(strings.length >2){
                    sequence = Integer.parseInt(strings[2]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
}
