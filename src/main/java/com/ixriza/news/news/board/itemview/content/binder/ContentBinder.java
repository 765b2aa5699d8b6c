/*
 * Strategy a ContentItemView hands filling to: bind fills the row, and unbind releases it.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.content.ContentItemView;

public interface ContentBinder {

    void bind(ContentItemView view, ContentInfo content);

    void unbind();

}
