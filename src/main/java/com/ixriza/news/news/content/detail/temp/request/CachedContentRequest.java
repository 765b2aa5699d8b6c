/*
 * Loads a content detail cache-first. start reads a JSON copy on the IO pool, then on the main
 * thread either delivers the copy or subscribes to the given network observable. A network answer
 * with a body is delivered, shown and then written back under the same key, so the next start uses
 * the cached copy. The optional LoadState moves from loading to content, empty, error or network
 * error. Once stop sets the flag, the main-thread step, onNext and onError deliver nothing and
 * change no state.
 */
package com.ixriza.news.news.content.detail.temp.request;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.api.cache.CacheStore;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.RetryOperator;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.temp.cache.GsonCache;
import com.ixriza.news.news.content.model.NewsContent;

import retrofit2.Response;

public final class CachedContentRequest extends BaseRequest<NewsContent> {

  Observable observable;

  ContentInfo contentInfo;

  com.trello.rxlifecycle2.LifecycleProvider lifecycle;

  CacheStore<NewsContent> cache;

  Class<? extends NewsContent> contentClass;

  public CachedContentRequest(Consumer<NewsContent> source, LoadState state,
      Observable observable, ContentInfo contentInfo,
      com.trello.rxlifecycle2.LifecycleProvider lifecycle, Class<? extends NewsContent> clazz) {
    super(source, state);
    this.observable = observable;
    this.contentInfo = contentInfo;
    this.lifecycle = lifecycle;
    this.cache = new GsonCache();
    this.contentClass = clazz;
  }

  @Override
  public void start() {
    // Clearing the flag lets a stopped request be started again.
    cancelled = false;
    String url = contentInfo.getContentUrl();
    final LoadState loadState = this.callback;
    // With no content URL, the request shows the empty state and returns without reading the cache
    // or the network.
    if (TextUtils.isEmpty(url)) {
      if (loadState != null) {
        loadState.showEmpty();
      }
      return;
    } else {
      if (loadState != null) {
        loadState.showLoading();
      }
    }
    ThreadPool.executeIo(new Runnable() {
      @Override
      public void run() {
        // For example, type "article" and id 42 give the key "content_cache_key_article_42". The
        // write in onNext builds the same key, and the two must stay in step for cache hits.
        final NewsContent cached = cache.read(contentInfo == null ? null :
            ("content_cache_key_" + contentInfo.getType() + "_" + contentInfo.getContentSelfId()), (Class) contentClass);
        // The cancelled check and the view updates run on the main thread after the disk read.
        ThreadPool.executeOnMain(new Runnable() {
          @Override
          public void run() {
            if (cancelled) {
              return;
            }
            if (cached != null) {
              // A cached copy is delivered with mode 1, the same mode as a network answer, so the
              // consumer cannot tell them apart by mode.
              Supplier2<NewsContent> supplier = CachedContentRequest.success(cached, 1);
              deliver(supplier);
              if (loadState != null) {
                loadState.showContent();
              }
            } else {
              // The network is used only on a cache miss. It retries through RetryOperator, is
              // disposed when the activity is destroyed, works on IO threads and reports on the
              // main thread.
              observable.retryWhen(new RetryOperator())
                  .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new ResponseObserver());
            }
          }
        });
      }
    });
  }

  /**
   * Treats each emitted value as a Retrofit Response carrying NewsContent.
   */
  public final class ResponseObserver implements Observer {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Object value) {
      if (cancelled) {
        return;
      }
      Response<NewsContent> result = (Response<NewsContent>) value;
      NewsContent content = result.body();
      LoadState loadState = callback;
      // A null body shows the error state and caches nothing. The load state may be null
      // here.
      if (content == null) {
        if (loadState != null) {
          loadState.showError();
        }
      } else {
        deliver(success(content, 1));
        if (loadState != null) {
          loadState.showContent();
        }
        // The copy is saved after delivery and the state change, so showing the content does not
        // wait for the disk write.
        cache.write(contentInfo == null ? null :
            ("content_cache_key_" + contentInfo.getType() + "_" + contentInfo.getContentSelfId()), content);
      }
    }

    @Override
    public void onError(Throwable e) {
      // Errors after stop are not shown, like answers in onNext.
      if (cancelled || callback == null) {
        return;
      }
      if (!NetworkUtils.isNetworkAvailable()) {
        callback.showNetworkError();
      } else {
        callback.showError();
      }
    }

    @Override
    public void onComplete() {

    }
  }
}
