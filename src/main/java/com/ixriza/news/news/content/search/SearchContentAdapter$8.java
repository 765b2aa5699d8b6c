package com.ixriza.news.news.content.search;

final class SearchContentAdapter$8   implements Runnable {

    final SearchContentAdapter adapter;

    SearchContentAdapter$8(SearchContentAdapter searchContentAdapter) {
        this.adapter = searchContentAdapter;
    }

    @Override
    public final void run() {
        // Adds the footer only if removeFooterView has not cleared it before this runs.
        if (this.adapter.footerView != null) {
            this.adapter.addFooter(this.adapter.footerView);
        }
    }
}
