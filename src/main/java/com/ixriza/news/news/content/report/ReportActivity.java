/*
 * Lets the user report the content passed in the intent by ticking reason check boxes and typing a
 * free-text reason. The check box listener and the text watcher both keep the header's submit text
 * enabled while a reason is ticked or text is present, and setSubmitEnabled acts only when that
 * state flips. A global layout listener detects the soft keyboard from the visible frame and
 * resizes the root view. A touch listener lets the text box scroll vertically inside the scroll
 * view. Submitting posts a ContentWrapper on the EventBus and sends a "content/report" request,
 * closing the page on success.
 */
package com.ixriza.news.news.content.report;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.notify.ClickDebouncer;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.tracking.ReportedActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReportActivity extends ReportedActivity {
  @BindView(R.id.et_other_reason)
  EditText mEtOtherReason;
  @BindView(R.id.layout_content_main)
  ScrollView mLayoutContentMain;
  ContentInfo contentInfo;
  String contentSource;
  String source;
  View rootContentView;
  /**
   * Bottom of the visible frame at the last layout; starts at 0, so the first layout always runs
   * the keyboard check.
   */
  int lastVisibleBottom;
  ViewGroup.LayoutParams contentLayoutParams;
  /**
   * Tags of the ticked check boxes; being a HashSet, it gives no fixed order to the report type
   * string.
   */
  HashSet<String> selectedReasons = new HashSet<String>();
  /**
   * Mirrors the header's submit state; starts true so the setSubmitEnabled(false) call in onCreate
   * really disables it.
   */
  private boolean submitEnabled = true;
  boolean keyboardVisible = false;
  ClickDebouncer submitGuard = new ClickDebouncer();
  /**
   * Set while a report request is in flight; submit returns early until a callback clears it.
   */
  boolean submitting = false;

  @Override
  public int getLayoutId() {
    return R.layout.report_content_activity;
  }

  @Override
  public boolean isTranslucent() {
    return true;
  }

  @Override
  public String applyTheme() {
    return "report";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    // Without content_info the page still opens, but submit does nothing.
    contentInfo = intent.getParcelableExtra("content_info");
    contentSource = intent.getStringExtra("content_source");
    source = intent.getStringExtra("source");
    header.setTitle(R.string.news_report_view_title);
    // The close button uses the right icon and the submit action uses the left text.
    header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
    header.setRightIconClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });
    header.setLeftText(R.string.news_report_submit_button);
    setSubmitEnabled(false);
    header.setLeftTextClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (submitGuard.allowClick()){
          submit();
        }}
    });
    mEtOtherReason.addTextChangedListener(new TextWatcher() {
      int selectionEnd = 0;
      public void beforeTextChanged(CharSequence s, int start,
          int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }

      public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length > 0) {
          // Text past 1000 characters is cut from index 1000 to the cursor, or to the end when the
          // cursor sits before index 1000. For example, pasting
          // 20 characters at the end of 1000 deletes 1000 to 1020. The delete fires
          // afterTextChanged again with the shortened text.
          if (length > 1000) {
            ToastUtils.showResultToastRes(false, R.string.news_feedback_word_limit_info);
            selectionEnd = mEtOtherReason.getSelectionEnd();
            s.delete(1000, selectionEnd >= 1000 ? selectionEnd : length);
          }
          // Whitespace-only text counts as empty, so on its own it does not enable submit.
          String reason = s.toString().trim();
          if ((StringUtils.isEmpty(reason)
              && selectedReasons.size() == 0)) {
            setSubmitEnabled(false);
          } else{
            setSubmitEnabled(true);
          }
        } else if (length == 0 && selectedReasons.size() == 0) {
          setSubmitEnabled(false);
        }
      }
    });
    ((CheckBox)findViewById(R.id.cb_news_report_reason_ad_button)).setOnCheckedChangeListener(reasonCheckListener);
    ((CheckBox)findViewById(R.id.cb_news_report_reason_fake_button)).setOnCheckedChangeListener(reasonCheckListener);
    ((CheckBox)findViewById(R.id.cb_news_report_reason_hyperbole_button)).setOnCheckedChangeListener(reasonCheckListener);
    ((CheckBox)findViewById(R.id.cb_news_report_reason_poorquality_button)).setOnCheckedChangeListener(reasonCheckListener);
    ((CheckBox)findViewById(R.id.cb_news_report_reason_porn_button)).setOnCheckedChangeListener(reasonCheckListener);
    ((CheckBox)findViewById(R.id.cb_news_report_reason_repeat_button)).setOnCheckedChangeListener(reasonCheckListener);
    // 竖向滑动输入框时，阻止父布局拦截触摸事件
    mEtOtherReason.setOnTouchListener(new View.OnTouchListener() {
      private ViewConfiguration viewConfiguration;
      private int touchSlop;
      private float lastRawY;
      private float downX;

      {
        viewConfiguration = ViewConfiguration
            .get(mEtOtherReason.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
      }

      public boolean onTouch(View v, MotionEvent event) {
        boolean stolen = false;
        if (v.getId() == R.id.et_other_reason) {
          switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN: {
            lastRawY = event.getRawY();
            downX = event.getRawX();
            break;
          }
          case MotionEvent.ACTION_MOVE: {
            // dY is measured from the previous move event, while dX is measured from the down
            // point.
            float dY = Math.abs(event.getRawY() - lastRawY);
            float dX = Math.abs(event.getRawX() - downX);
            // For a mostly vertical move the parent stops intercepting: at once while the keyboard
            // is shown, otherwise only once the vertical step exceeds the touch slop.
            if (dY > dX && (keyboardVisible ? (dY < 0 ? false : true) : (dY > touchSlop ? true : false))) {
              v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastRawY = event.getRawY();
            break;
          }
          case MotionEvent.ACTION_UP: {
            // Lifting the finger hands interception back to the scroll view.
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
          }
          default:
            break;
          }
        }
        // Returns false, so the EditText still gets every event for its own cursor and scroll
        // handling.
        return stolen;
      }
    });
    // The first child of the content frame is the layout root, whose height is changed when the
    // keyboard appears.
    rootContentView = ((FrameLayout)findViewById(android.R.id.content)).getChildAt(0);
    contentLayoutParams = rootContentView.getLayoutParams();
    rootContentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
  }

  ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
      Rect r = new Rect();
      rootContentView.getWindowVisibleDisplayFrame(r);
      int visibleBottom = r.bottom;
      // Acts only when the visible bottom has moved, so the layout pass started by requestLayout
      // below does not repeat the work.
      if (lastVisibleBottom != visibleBottom) {
        int screenHeight = rootContentView.getRootView().getHeight();
        int heightDifference = screenHeight - visibleBottom;
        // More than a quarter of the screen hidden counts as a keyboard: on a 2000 px screen a
        // visible bottom of 1200 gives 800 > 500, while a 100 px gap does not.
        if (heightDifference > screenHeight / 4) {
          // Keyboard is shown
          Rect rect = new Rect();
          rootContentView.getWindowVisibleDisplayFrame(rect);
          // The root shrinks to the visible bottom, and the scroll view then scrolls down toward
          // the end of its content.
          contentLayoutParams.height = rect.bottom;
          keyboardVisible = true;
          mLayoutContentMain.smoothScrollTo(0,contentLayoutParams.height);
        } else {
          // Keyboard is hidden
          contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          keyboardVisible = false;
        }
        rootContentView.requestLayout();
        lastVisibleBottom = visibleBottom;
      }
    }
  };

  private CompoundButton.OnCheckedChangeListener reasonCheckListener = new CompoundButton.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Boxes without a tag are ignored; the tag is the reason type sent in the report.
      if (buttonView.getTag() != null) {
        if (isChecked)
          selectedReasons.add((String) buttonView.getTag());
        else
          selectedReasons.remove(buttonView.getTag());
        if(selectedReasons.size() > 0){
          setSubmitEnabled(true);
        }
        else if(selectedReasons.size() == 0 && TextUtils.isEmpty(showLoading())){
          setSubmitEnabled(false);
        }
      }

    }
  };

  final void setSubmitEnabled(boolean enabled) {
    // Returns early when already in the requested state, so the header is restyled only on real
    // changes and the flag flip below stays in step.
    if ((enabled && submitEnabled) || (!enabled && !submitEnabled))
      return;
    header.setLeftTextColorAttr(enabled ? R.attr.uitheme_green_color : R.attr.uitheme_color_3);
    header.setLeftTextEnabled(enabled);
    submitEnabled = !submitEnabled;
  }

  /**
   * Returns the trimmed free-text reason; getReportType and submit both use it.
   */
  final String showLoading() {
    return mEtOtherReason.getText().toString().trim();
  }

  /**
   * Joins the ticked tags with commas. With free text the list ends in "other", otherwise the
   * trailing comma is dropped: tags A and B give "A,B,other" with text and "A,B" without it (in
   * either order), and text alone gives "other".
   */
  final String getReportType() {
    StringBuilder sb = new StringBuilder();
    for (String type : selectedReasons) {
      sb.append(type).append(",");
    }
    if (TextUtils.isEmpty(showLoading()))
      sb.deleteCharAt(sb.length() - 1);
    else
      sb.append("other");
    return sb.toString();
  }

  final void submit() {
    ContentInfo contentInfo = this.contentInfo;
    // The submitting flag blocks a second request while one is running.
    if (contentInfo == null || submitting)
      return;
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false,NewsUtils.getNoInternetMessage());
            return;
        }
    ContentWrapper wrapper = new ContentWrapper(this.contentInfo);
    // The wrapper is posted before the request is sent, so subscribers receive it whether or not
    // the report succeeds.
    EventBus.getDefault().post(wrapper);
    NewsApiClient client = NewsApiClient.getInstance();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("contentId", contentInfo.getContentSelfId());
    params.put("contentType", contentInfo.getType());
    params.put("contentSet", this.contentInfo.getContentSet());
    params.put("contentSource", contentSource);
    params.put("type", getReportType());
    String des = showLoading();
    if (!TextUtils.isEmpty(des))
      params.put("reason", des);
    // relatedContentId is sent only when the base info exists and its id is positive.
    if(this.contentInfo.getBaseInfo() != null ){
        if(this.contentInfo.getBaseInfo().getBnId() > 0 )
            params.put("relatedContentId",this.contentInfo.getBaseInfo().getBnId());
    }
    submitting = true;
    ApiRequest request = new ApiRequest.ApiRequestBuilder()
        .setUrl("content/report")
        .setParams(params)
        .setTag(source)
        .setCallback(new LogCallback() {
          @Override
          public void onResult(Object result) {
            // Both callbacks clear submitting; only success closes the page, and an error leaves
            // the form filled in for another try.
            submitting = false;
            ToastUtils.showResultToastRes(true, R.string.news_content_report_success_tooltip);
            if (!isFinishing()){
              finish();
            }
          }
          @Override
          public void logError(String eSidtage, String errorMsg, Throwable e) {
            super.logError(eSidtage, errorMsg, e);
            submitting = false;
            NewsUtils.showErrorToast(eSidtage, errorMsg);
          }
        })
        .build();
    client.request(request);
  }

}
