/*
 * Drives paged loading of a RecyclerView list. refresh loads page 0 and puts its items in front;
 * loadNextPage appends page pageIndex + 1; a scroll listener calls loadNextPage near the end of
 * the list. Each load first runs the subclass's fetchData on an IO thread. A non-empty result is
 * bound as cached data and ends the load. Otherwise a network request is built from buildParams,
 * pageIndex and snapId and sent through UgcApi or NewsApiClient. The loading flag allows one load
 * at a time, and active gates UI updates after the owner stops.
 */
package com.ixriza.news.base.apiservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.UiModeCycleView;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.baseapi.ugc.UgcApi;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class PagingController<T extends ApiResponse2<E>, E> {
    public LoadStateHelper stateView;

    public SwipeRefreshLayout swipeRefresh;

    protected BaseRecyclerAdapter<E> adapter;

    protected BaseRecyclerView recyclerView;

    /**
     * Set from the start of loadPage until a result, error or offline branch finishes; while it is
     * set, further loadPage calls return at once.
     */
    public boolean loading;

    /**
     * Last visible item position seen by the scroll listener, used to tell scrolling down from
     * scrolling up.
     */
    int lastVisiblePosition = -1;
    /**
     * Time in milliseconds of the last scroll-triggered load; scroll loads less than one second
     * apart are skipped.
     */
    long lastLoadTime = 0L;

    private UiModeCycleView footerView;

    protected LinearLayoutManager layoutManager;

    public PagingController(Class<T> clazz, BaseRecyclerView recyclerView, BaseRecyclerAdapter<E> adapter, LifecycleProvider lifecycle) {
        this.recyclerView = recyclerView;
        // scrollListener is a field initializer, so it already exists when this runs. A layout
        // manager that is not a LinearLayoutManager makes the cast below throw.
        recyclerView.addOnScrollListener(scrollListener);
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.dataClass = clazz;
        this.lifecycleRef = new WeakReference<>(lifecycle);
        this.adapter = adapter;
        // getInitialData is called from this constructor, before any subclass field initializers
        // run, so an override cannot rely on its own fields. stateView is still null here unless
        // that override set it.
        List<E> initialData = getInitialData();
        if (initialData != null) {
            adapter.addItems(initialData);
            if (stateView != null) {
                stateView.setState(LoadState.LoadStateType.CONTENT);
            }
        }
    }

    public final void applyTheme() {
        if (footerView != null) {
            footerView.setContentBackgroundAttr(R.attr.uitheme_common_card_divider_bg);
        }
    }

    /**
     * -1 means nothing has loaded yet, so the first loadNextPage asks for page 0. After page 0 it
     * asks for 1, and so on.
     */
    int pageIndex = -1;

    public boolean isEnd = false;

    protected String loadType;
    /**
     * Snapshot id from the last accepted network result; 0 means none, and it is only sent for
     * pages after 0.
     */
    protected long snapId = 0;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected String tag;
    private Class<T> dataClass;
    private WeakReference<LifecycleProvider> lifecycleRef;

    /**
     * When true, each network request carries pageIndex in its params.
     */
    protected boolean usePageIndex = true;

    /**
     * Clears the list and paging state, so the next load starts again from page 0 with no
     * snapshot.
     */
    public final void reset() {
        adapter.setItems((List<E>) null);
        pageIndex = -1;
        isEnd = false;
        snapId = 0;
        loading = false;
    }

    public final void refresh(String tag) {
        refresh(tag, false);
    }

    /**
     * auto only changes loadType; a refresh always requests page 0 and puts its items in front of
     * the existing ones.
     */
    public final void refresh(String tag, boolean auto) {
        loadPage(0, true, auto, tag);
    }

    public final void loadNextPage() {
        loadPage(pageIndex + 1, false, false, getRequestTag());
    }

    protected List<E> getInitialData() {
        return null;
    }

    /**
     * When true, a refresh that goes to the network shows the swipe-refresh spinner, unless the
     * empty-list LOADING state is shown instead.
     */
    protected boolean refreshOnLoad = true;

    /**
     * Hook run on an IO thread before each network load. Returning an object with a non-empty list
     * binds it as cached data and skips the network request. The default returns null.
     */
    protected T fetchData(int page, boolean refresh) {
        return null;
    }

    private void loadPage(final int page, final boolean refresh, boolean auto, String tag) {
        // Refreshes are dropped too while a load runs, so a pull during a page load does nothing.
        if (loading) {
            return;
        }

        if (!refresh) {
            // Only page loads check canLoadMore and isEnd; a refresh always goes ahead.
            if (!canLoadMore() || isEnd) {
                return;
            }
        }

        this.loading = true;

        if (refresh) {
            // Example: a pull on a list of 20 items gives pull; the same call with auto true, or
            // on an empty list, gives auto.
            loadType = (adapter.items.size() > 0 && !auto) ? "pull" : "auto";
        } else {
            loadType = "more";
        }
        this.tag = tag;
        if (!refresh) {
            removeLoadMoreView();
            // removeFooter clears footerView after each load, so every page load makes a new
            // spinner view 50 dp tall.
            if (footerView == null) {
                Context context = recyclerView.getContext();
                footerView = new UiModeCycleView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(context, 50.0F));

                footerView.setLayoutParams(params);
            }

            if (footerView != null) {
                footerView.start();
                adapter.addFooter(footerView);
            }
        }


        // fetchData's result is wrapped because RxJava 2 does not allow null items. A null from
        // fetchData arrives as a holder with a null value.
        Observable.create(new ObservableOnSubscribe<ValueHolder<T>>() {
            @Override
            public void subscribe(ObservableEmitter<ValueHolder<T>> e) throws Exception {
                T data = fetchData(page, refresh);
                e.onNext(new ValueHolder<>(data));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ValueHolder<T>>() {
            @Override
            public void accept(ValueHolder<T> tValueHolder) throws Exception {
                // The owner stopped while fetchData ran. Only the loading flag is cleared, so
                // later loads are not blocked.
                if (!PagingController.this.active) {
                    PagingController.this.loading = false;
                    return;
                }

                T object = tValueHolder.value;
                boolean hasCachedData = false;

                // The cached path sets pageIndex but leaves snapId and isEnd unchanged, and no
                // network request follows.
                if (object != null && object.getList() != null && object.getList().size() > 0) {
                    hasCachedData = true;
                    pageIndex = page;
                    bindResult(object, refresh, true);
                    bindData(object, refresh, true);
                }


                if (hasCachedData) {
                    PagingController.this.loading = false;
                    removeFooter();
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    int size = adapter.items.size();
                    if (stateView != null) {
                        if (size > 0) {
                            stateView.setState(LoadState.LoadStateType.CONTENT);
                            removeLoadMoreView();
                            showLoadMoreHint();
                        } else {
                            if (isEnd) {
                                removeLoadMoreView();
                            }
                            stateView.showError();
                        }
                    }
                } else if (NetworkUtils.isNetworkAvailable()) {
                    // A first page with an empty list shows the LOADING state while the request
                    // runs. Otherwise the refresh spinner appears only for a refresh with
                    // refreshOnLoad set.
                    if (page == 0 && adapter.items.size() <= 0 && stateView != null) {
                        stateView.setState(LoadState.LoadStateType.LOADING);
                    } else if (swipeRefresh != null && refresh && refreshOnLoad) {
                        // if using refresh view and just refresh header pressed. then show indicator.
                        swipeRefresh.setRefreshing(true);
                    }

                    // buildParams may return null or a map; either way, pageIndex and snapId are
                    // then written into the map the request uses.
                    Map<String, Object> params = PagingController.this.buildParams(page);
                    if (params == null) {
                        params = new HashMap<>();
                    }

                    if (usePageIndex) {
                        params.put("pageIndex", page);
                    }
                    // Example: with snapId 123, page 2 sends snapId 123, while page 0 removes any
                    // snapId that buildParams added, so a refresh never sends a snapshot id.
                    if (snapId > 0 && page != 0) {
                        params.put("snapId", snapId);
                    } else {
                        params.remove("snapId");
                    }

                    LogCallback<T> callback = new LogCallback<T>() {
                        @Override
                        public void onResult(T data) {
                            if (!PagingController.this.active) return;
                            if (data != null) {
                                // With shouldUpdateSnap false, a refresh binds its data but keeps
                                // the earlier pageIndex and snapId, so the next page continues the
                                // old sequence. isEnd is always taken from the newest data.
                                if (!refresh || shouldUpdateSnap()) {
                                    pageIndex = page;
                                    snapId = data.getSnapId();
                                }
                                isEnd = data.getIsEnd();
                                bindResult(data, refresh, false);
                                bindData(data, refresh, false);
                            }
                            PagingController.this.loading = false;
                            removeFooter();
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            int size = adapter.items.size();
                            if (data != null) {
                                if (stateView != null) {
                                    if (size > 0) {
                                        stateView.setState(LoadState.LoadStateType.CONTENT);
                                        removeLoadMoreView();
                                        showLoadMoreHint();
                                    } else {
                                        if (isEnd) {
                                            removeLoadMoreView();
                                        }
                                        stateView.showError();
                                    }
                                }
                            } else {
                                // A null result keeps the current items. With items present only a
                                // toast is shown; with none, the state view shows tips, or the
                                // error state when offline.
                                if (size > 0) {
                                    NewsUtils.showErrorToast(null, null);
                                } else {
                                    if (stateView != null) {
                                        if (NetworkUtils.isNetworkAvailable()) {
                                            stateView.setupWithTips(null, null);
                                        } else {
                                            stateView.setState(LoadState.LoadStateType.ERROR);
                                        }
                                    }
                                }

                            }
                            onLoadFinished();
                        }

                        @Override
                        public void logError(String errorCode, String message, Throwable e) {
                            super.logError(errorCode, message, e);
                            if (!PagingController.this.active) return;
                            // onLoadError runs before loading is cleared, so a load started from
                            // inside it is still refused.
                            onLoadError();
                            PagingController.this.loading = false;
                            removeFooter();
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            int size = adapter.items.size();
                            if (size > 0) {
                                NewsUtils.showErrorToast(errorCode, message);
                            } else {
                                if (stateView != null) {
                                    if (NetworkUtils.isNetworkAvailable()) {
                                        stateView.setupWithTips(errorCode, message);
                                    } else {
                                        stateView.setState(LoadState.LoadStateType.ERROR);
                                    }
                                }
                            }
                            onLoadFinished();
                        }

                        @Override
                        public void logDebug(String message) {
                            super.logDebug(message);
                        }
                    };
                    // The lifecycle passed here is null if its owner was already collected, and
                    // setLifecycle then stores no reference.
                    ApiRequest<T> request = new ApiRequest.ApiRequestBuilder<T>()
                            .setUrl(getUrl())
                            .setParams(params)
                            .setTag(PagingController.this.tag)
                            .setDataClass(dataClass)
                            .setLifecycle(lifecycleRef.get())
                            .setCallback(callback)
                            .build();

                    // usesSnapId only chooses the client; snapId is sent either way when it is
                    // set.
                    if (PagingController.this.usesSnapId()) {
                        UgcApi.getInstance().request(request);
                    } else {
                        NewsApiClient.getInstance().request(request);
                    }

                } else {
                    // Offline with no cached data, nothing is sent. The user sees a toast over
                    // existing items, or the error state on an empty list.
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    PagingController.this.loading = false;
                    removeFooter();

                    if (adapter.items.size() > 0) {
                        ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                        removeLoadMoreView();
                        showLoadMoreHint();
                    } else {
                        if (stateView != null) {
                            stateView.setState(LoadState.LoadStateType.ERROR);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached when fetchData or the result handler throws. Only the loading flag,
                // footer and spinner are reset, and the state view keeps its current state.
                PagingController.this.loading = false;
                removeFooter();
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Stops the spinner before removing it, then drops the view so the next page load creates a
     * new one.
     */
    private void removeFooter() {
        if (footerView != null) {
            footerView.stop();
            adapter.removeFooter(footerView);
            footerView = null;
        }
    }

    /**
     * Subclass hook that can block page loads; refreshes ignore it.
     */
    protected boolean canLoadMore() {
        return true;
    }

    protected boolean shouldUpdateSnap() {
        return true;
    }

    /**
     * Non-static, so each holder keeps a reference to its controller.
     */
    public final class ValueHolder<M> {
        public ValueHolder(M value) {
            this.value = value;
        }

        final M value;
    }

    protected abstract Map<String, Object> buildParams(int page);

    protected abstract void bindResult(T data, boolean refresh, boolean cached);

    /**
     * A refresh inserts the new items before the existing ones instead of replacing them.
     * Scrolling to the top is posted, so it runs after the adapter update and only while active.
     */
    protected void bindData(T data, boolean refresh, boolean cached) {
        if (refresh) {
            adapter.insertItems(0, data.getList());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            });
        } else {
            adapter.addItems(data.getList());
        }

    }

    protected final List<E> getAdapterList() {
        return adapter.items;
    }

    protected boolean usesSnapId() {
        return false;
    }

    protected abstract String getUrl();

    protected void onLoadFinished() {

    }

    protected abstract void onLoadError();

    protected String getRequestTag() {
        return null;
    }

    public final void setRequestTag(String tag) {
        this.tag = tag;
    }


    /**
     * Cleared by the owner to stop UI work; each async callback above checks it before touching
     * views.
     */
    public boolean active = true;

    // Loads the next page when scrolling near the end of the list, at most once per second.
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int count = layoutManager.getItemCount();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


            // Continues only when the last visible position did not move up.
            if (PagingController.this.lastVisiblePosition <= lastVisiblePosition) {
                // Example: with 20 items, positions 16 to 19 count as near the end.
                if (lastVisiblePosition >= count - 4) {
                    // onScrolled also fires on layout changes while idle; requiring a non-idle
                    // state limits these loads to real scrolling.
                    if (PagingController.this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        long now = System.currentTimeMillis();
                        // abs keeps the throttle working if the clock moves backwards.
                        long delta = Math.abs(now - lastLoadTime);
                        if (delta < 1000) {
                            return;
                        }
                        // The time is recorded even when loadNextPage then returns early because a
                        // load is running or isEnd is set.
                        lastLoadTime = now;

                        // Posted so the load starts after this scroll callback, instead of
                        // changing the adapter during it.
                        PagingController.this.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                PagingController.this.loadNextPage();
                            }
                        });
                    }
                }
            }
            // Skipped when the throttle returns early, so the next event compares against an older
            // position.
            PagingController.this.lastVisiblePosition = lastVisiblePosition;
        }


    };


    /**
     * The tap-to-load footer; null while it is not shown.
     */
    protected View loadMoreView;

    final void removeLoadMoreView() {
        if (loadMoreView != null) {
            adapter.removeFooter(loadMoreView);
            loadMoreView = null;
        }
    }

    /**
     * Offers a tap-to-load footer when the list is too short to scroll, since scrolling then
     * cannot trigger a load. The check is delayed 16 ms so the items just bound have a frame to
     * lay out before isScrollable is asked.
     */
    final void showLoadMoreHint() {
        if (isEnd) {
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && !recyclerView.isScrollable()) {
                    adapter.addFooter(createLoadMoreView());
                }
            }
        }, 16);
    }

    /**
     * Keeps the inflated view in loadMoreView so removeLoadMoreView can take it out again; tapping
     * its hint text loads the next page.
     */
    protected final View createLoadMoreView() {
        loadMoreView = LayoutInflater.from(recyclerView.getContext()).inflate(com.ixriza.news.R.layout.common_load_more_hint_view, recyclerView, false);
        TextView textView = (TextView) loadMoreView.findViewById(com.ixriza.news.R.id.tv_hint);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        return loadMoreView;
    }
}
