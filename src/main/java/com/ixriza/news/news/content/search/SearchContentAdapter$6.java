package com.ixriza.news.news.content.search;

final class SearchContentAdapter$6  implements Runnable {

    final SearchContentAdapter adapter;

    SearchContentAdapter$6(SearchContentAdapter searchContentAdapter) {
        this.adapter = searchContentAdapter;
    }

    @Override
    public final void run() {
        if (this.adapter.loadingView != null) {
            this.adapter.loadingView.start();
            this.adapter.addFooter(this.adapter.loadingView);
        }
    }
}
