/*
 * Extends the link parsing with a fourth path part read as a float ratio, parsed after the base
 * fields. Both parse entry points lead to parseRatio, so ratio is always filled when present.
 */
package com.ixriza.news.news.content.link;

public final class ContentUrlWithRatio extends ContentUrl {

    public float ratio;

    @Override
    public final ContentUrl parse(String url) {
        return parseRatio(url);
    }

    public final ContentUrlWithRatio parseRatio(String url) {
        super.parse(url);
        try {
            String[] strings = url.split("://|/");
            if (strings.length > 3) {
                ratio = Float.parseFloat(strings[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
