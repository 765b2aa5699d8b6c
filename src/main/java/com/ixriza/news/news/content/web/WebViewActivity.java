/*
 * Opens the URL from the intent extras in a ButterKnife-bound ProgressWebView. It can show the
 * page title in the header and attach H5JsInterface. The activity's lifecycle pauses and resumes
 * the web view and extends a viewing-time value. On destroy it unbinds the bridge and starts
 * MainActivity when this activity is the task root.
 */
package com.ixriza.news.news.content.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.detail.temp.ProgressWebView;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.tracking.ReportedActivity;

import java.util.Map;
import java.util.TreeMap;

public class WebViewActivity extends ReportedActivity {

    private String url;
    private String source;
    private long contentId;
    /**
     * Read from EXTRA_OPEN_H5_JS_INTERFACE; gates both title display and the JS bridge.
     */
    boolean showTitle;

    /**
     * Set to the wall-clock time when a page finishes, then extended by time away: finished at
     * 1000, left at 5000, resumed at 8000 gives 4000.
     */
    protected long viewDuration = 0;
    /**
     * Set by onUserLeaveHint and reset to zero on each resume.
     */
    private long leaveTime = 0;
    @BindView(R.id.web_view)
    protected ProgressWebView mWebView;
    protected TextView titleView;
    private H5JsInterface jsInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
        	Bundle bundle = intent.getExtras();
            url = bundle.getString("url");
            // -1 when the extra is absent.
            contentId = bundle.getLong(NewsNavigator.EXTRA_CONTENT_ID, -1);
            source = bundle.getString(NewsNavigator.EXTRA_H5_TYPE);
            showTitle = bundle.getBoolean(NewsNavigator.EXTRA_OPEN_H5_JS_INTERFACE, false);
        }

		// mWebView is null until this bind, so it must come before any use of the web view.
		ButterKnife.bind(this);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles containing "available" or "error" are skipped, leaving the header text as
				// it was.
				if(showTitle && !StringUtils.isEmpty(title) && !title.contains("available") && !title.contains("error")){
					if(!StringUtils.isEmpty(title) && titleView != null){
						titleView.setText(title);
					}
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				viewDuration = System.currentTimeMillis();
			}
		});

		// Without a header, titleView stays null and onReceivedTitle shows nothing.
		if(header != null){
			header.setRightIconAttr(R.attr.uitheme_header_back_icon);
			header.setRightIconClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			if(showTitle){
				header.setTitleSize(17);
				titleView = header.getTvTitle();
				titleView.setEllipsize(TextUtils.TruncateAt.END);
				titleView.setSingleLine(true);
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
				// Margins are in pixels, 120 on each side, to keep the single-line title clear of
				// the header icons.
				p.leftMargin = 120;
				p.rightMargin = 120;
				titleView.setLayoutParams(p);
			}
		}

		// The bridge is bound before loadUrl because an added JavaScript interface only becomes
		// visible to pages loaded after it is added.
		if(!StringUtils.isEmpty(source) && showTitle){
			jsInterface = new H5JsInterface(this, contentId);
			jsInterface.bind(mWebView, url);
		}

		mWebView.loadUrl(url);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Time away is added only when a page has finished and the user left through
		// onUserLeaveHint; every other resume just clears leaveTime.
		if(leaveTime > 0 && viewDuration > 0){
			viewDuration += System.currentTimeMillis() - leaveTime;
			leaveTime = 0;
		}else{
			leaveTime = 0;
		}
		mWebView.onResume();
		mWebView.requestFocus();
		mWebView.resumeTimers();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
		// pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the
		// process, not just this one.
		mWebView.pauseTimers();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		leaveTime = System.currentTimeMillis();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.web_view_activity;
	}

	@Override
	public final boolean isTranslucentStatus() {
		return false;
	}

	@Override
	public final boolean isTranslucent() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from share SDK screens are passed to ShareHelper.
		ShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final Map getPageParams() {
		Map params = new TreeMap();
		params.put("url", url);
		return params;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bridge's callbacks and its LoginSdk and EventBus registrations, which would
		// otherwise keep this object registered.
		if(jsInterface != null){
			jsInterface.unBind();
		}
		// When nothing is below this activity in its task, MainActivity is started so closing the
		// page returns into the app.
		if(isTaskRoot()){
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The web view is destroyed only when finishing, so a plain stop keeps the loaded page for
		// when the user returns.
		if(isFinishing()){
			mWebView.destroy();
		}
	}

	@Override
	public final String applyTheme() {
		return "webView";
	}
}
