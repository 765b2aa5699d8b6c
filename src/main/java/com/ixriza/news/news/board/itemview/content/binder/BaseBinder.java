/*
 * Shared bind path for every binder. bind records the row and its ContentInfo and casts the base
 * info to the subclass type. Only when that info is non-null does it refresh the comment count and
 * call bindContent. unbind drops both references.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.content.ContentItemView;

public abstract class BaseBinder<T> implements ContentBinder {

    /**
     * In subclasses, this.content is this wrapper, while bindContent's parameter is the typed base
     * info.
     */
    protected ContentInfo content;
    ContentItemView view;

    @Override
    public final void bind(ContentItemView view, ContentInfo content) {
        this.content = content;
        this.view = view;
        final T baseInfo = (T) content.getBaseInfo();
        if (baseInfo != null) {
            view.refreshCommentCount();
            bindContent(baseInfo);
        }
    }

    @Override
    public final void unbind() {
        view = null;
        content = null;
    }

    protected abstract void bindContent(T content);

}
