/*
 * Builds each fragment's screen from a shared base layout: an optional header, the subclass's
 * content layout, and an optional state overlay in which a LoadStateHelper swaps loading, empty
 * and error views over the content. Subclasses pick these parts by overriding hasHeader,
 * createHeaderView, getLayoutId, needLoadState and createLoadStateHelper, which onCreateView reads
 * each time the view is created. onActivityCreated registers the fragment for UI-mode, network,
 * login and optional EventBus notifications, and onDestroy releases that same set. Retry taps on a
 * state view come back through onRetry.
 */
package com.ixriza.news.base.ui.component;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.network.NetworkStateMonitor;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.LoginSdk;

public abstract class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment implements UiModeListener,
        NetworkStateMonitor.NetworkStateListener, LoadStateHelper.OnRetryListener, UserChangeListener {
     protected View contentView;
     protected ViewGroup stateLayout;
     protected BaseHeader header;
     /**
      * -1 means no id has been assigned yet; FragmentTabAdapter fills this in on its first
      * getItemId call and reuses it after that.
      */
     public long itemId = -1;
     private UiModeManager uiModeHelper;
     /**
      * Registered with the default EventBus in onActivityCreated when createSubscriber returns
      * non-null, and unregistered in releaseListeners.
      */
     protected Notification2 subscriber;
     private LoadStateHelper loadStateHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the content and state views below are added with RelativeLayout rules
        // that place them under the header stub's id.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.base_fragment, container, false);
        if (hasHeader()) {
            // The stub is inflated only when hasHeader is true; otherwise no header view exists
            // and header stays null.
            FrameLayout headerLayout = (FrameLayout) ((ViewStub) root.findViewById(R.id.layout_base_activity_header)).inflate();
            headerLayout.setVisibility(View.VISIBLE);
            View headerView = createHeaderView();
            if (headerView != null) {
                headerLayout.addView(headerView, 0);
            } else {
                // No custom header was supplied, so the default BaseHeader is created, kept in
                // header, and sized to the base_header_height dimension.
                header = new BaseHeader(root.getContext());
                headerLayout.addView(header, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_header_height)));
            }

            // From here headerView names whichever view was added, so the transparent background
            // and the status-bar margin apply to custom and default headers alike.
            if (headerView == null) headerView = header;
            headerView.setBackgroundResource(com.ixriza.news.base.R.color.transparent);

            // On KitKat and later the header's top margin is set to the status bar height, so the
            // header starts below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerView.getLayoutParams();
                lp.topMargin = NewsUtils.getStatusBarHeight();
                headerView.setLayoutParams(lp);
            }
        }

        int layoutId = getLayoutId();
        // A layout id of 0 or less means no content view and leaves contentView null;
        // LoadStateHelper checks for a null content view before changing its visibility.
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, root, false);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentParams.addRule(RelativeLayout.BELOW, R.id.layout_base_activity_header);
            root.addView(contentView, contentParams);
        }

        if (needLoadState()) {
            // The overlay starts GONE and LoadStateHelper shows it for non-content states; because
            // it is added after the content with the same rule, it covers the content area.
            stateLayout = new FrameLayout(getContext());
            stateLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            stateParams.addRule(RelativeLayout.BELOW, R.id.layout_base_activity_header);
            root.addView(stateLayout, stateParams);

            // The empty listener makes the overlay clickable, so taps on it are consumed instead
            // of reaching the content underneath.
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prevent click through.
                }
            });

            // Runs after the content is inflated because bindViews captures contentView as it is
            // now; retry taps are routed to this fragment's onRetry.
            loadStateHelper = createLoadStateHelper();
            loadStateHelper.bindViews(stateLayout, contentView);
            loadStateHelper.retryListener = this;
        }

        return root;
    }

    /**
     * Fragment 是否需要支持加载态
     */
    protected boolean needLoadState(){
        return false;
    }

    /**
     * 设置State距离顶部的间距
     */
    public final void setStateTopMargin(int margin){
        // Works only after onCreateView has run with needLoadState true, since stateLayout is null
        // otherwise; the cast holds because the overlay was added with RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)stateLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        stateLayout.setLayoutParams(layoutParams);
    }

    /**
     * 返回加载态帮助类
     */
    public final LoadStateHelper getLoadStateHelper() {
        // Throws when load state is off; it returns null if called before onCreateView has created
        // the helper.
        if(!needLoadState()){
            throw new RuntimeException(
                    "This fragment does not support load state!" +
                            " override \"needLoadState\" and return true if you need.");
        }

        return loadStateHelper;
    }

    /**
     * 返回加载态帮助类
     */
    protected LoadStateHelper createLoadStateHelper() {
        // Called once per onCreateView; a subclass can return its own helper to change the loading
        // or error views.
        return new LoadStateHelper(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These listeners are released in onDestroy, not onDestroyView. When the view is recreated,
        // the set registered for the earlier view is released here before a new set is registered.
        if (uiModeHelper != null) {
            releaseListeners();
        }
        // A non-null uiModeHelper marks a registration that is still live, which is why the check
        // above releases it first.
        uiModeHelper = new UiModeManager(this);
        uiModeHelper.attach(null);
        NetworkStateMonitor.getInstance().addListener(this);
        LoginSdk.addUserListener(this);

        // createSubscriber is called again on each pass, and its result replaces the earlier
        // subscriber, which releaseListeners has already unregistered.
        subscriber = createSubscriber();
        if (subscriber != null) org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
    }

    public void onPreload() {

    }

    protected Notification2 createSubscriber() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseListeners();
    }

    private void releaseListeners() {
        // Undoes each registration made in onActivityCreated, including the EventBus subscriber
        // when there is one.
        if (uiModeHelper != null) uiModeHelper.detach(null);
        NetworkStateMonitor.getInstance().removeListener(this);
        LoginSdk.removeUserListener(this);
        if (subscriber != null) org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

     protected abstract int getLayoutId();

    protected boolean hasHeader() {
        return false;
    }

    protected View createHeaderView() {
        return null;
    }

    @Override
    public void onChange(LoginInfo loginInfo) {

    }

    @Override
    public void onRetry() {
        // default do nothing. the child fragment can override this for itself
    }

    @Override
    public void onModeChanged(UiMode uiMode) {

    }

    public boolean isViewAlive() {
        // True while the fragment is attached to an activity; this does not check whether its view
        // currently exists.
        return this.getActivity() != null && !isDetached();
    }

    @Override
    public final void onConnectivityChanged(boolean isNetworkAvailable) {
    }
}
