/*
 * Post detail; getId returns the id parsed into postId. The other fields (text, type, author name,
 * avatar, publish time and images) are exposed only through getters.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a post (post/getInfo).
 */
@SecondTypeAnnotation
public class PostDetail extends ContentBase {

    private long postId;
    private String content;
    private String type;
    private String userName;
    private List<ImageElement> avatar;
    private long publishTime;
    /**
     * Declared as an ArrayList, but getImages returns it as a List. Callers receive this same list
     * object.
     */
    private ArrayList<ImageElement> images;

    @Override
    public long getId() {
        return postId;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public List<ImageElement> getAvatar() {
        return avatar;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<ImageElement> getImages() {
        return images;
    }
}
