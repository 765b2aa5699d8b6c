/*
 * Wraps a text field, a search icon and a clear button into a search box. Hint and editability
 * come from XML attributes. Every edit strips size and font spans, reports the new text to the
 * query listener, and shows the clear button only while text is present. The keyboard's search key
 * submits the current text to the same listener.
 */
package com.ixriza.news.news.board.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;

public class SearchView extends RelativeLayout {
    private String hintText;

    public SearchView(Context context) {
        this(context, null);
    }

    private final boolean editable;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BoardSearchView);
        // appcompat's SearchView styleable takes R.styleable.SearchView when resources merge, so
        // this view reads its own styleable, by attribute name.
        this.hintText = mTypedArray.getString(R.styleable.BoardSearchView_searchHint);
        // editable defaults to true when the attribute is absent.
        this.editable = mTypedArray.getBoolean(R.styleable.BoardSearchView_searchEditable, true);
        inflate(getContext(), R.layout.board_content_search_view, this);
        ButterKnife.bind(this);
        // Clearing the text fires afterTextChanged, which reports an empty query and hides the
        // button.
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchContent.setText("");
            }
        });
        // Both run before the watcher is added, so they trigger no query callbacks.
        setHintText(hintText);
        setEditable(editable);
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing MetricAffectingSpan instances, for example from pasted styled text,
                // keeps the field at one text size and typeface.
                CharacterStyle[] spans = s.getSpans(0, s.length(),
                        MetricAffectingSpan.class);
                for (int i = 0; i < spans.length; i++) {

                    s.removeSpan(spans[i]);
                }
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
                // Until the first edit, the button's visibility is whatever the layout sets.
                if (s.toString().isEmpty()) {
                    mIvClose.setVisibility(GONE);
                } else {
                    mIvClose.setVisibility(VISIBLE);
                }
            }
        });
        mTypedArray.recycle();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        mEtSearchContent.clearFocus();
    }

    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    /**
     * An empty or null hint is stored but leaves the current hint shown.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (!TextUtils.isEmpty(this.hintText)) {
            mEtSearchContent.setHint(this.hintText);
        }
    }

    /**
     * Empty or null text is ignored, so this cannot clear the field; the clear button does that.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mEtSearchContent.setText(text);
        }
    }

    QueryTextAdapter queryListener;

    /**
     * A null listener is ignored, and the previous listener, if any, stays in place.
     */
    public void setOnQueryTextListener(QueryTextAdapter listener) {
        if (listener != null) {
            queryListener = listener;
            mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action submits, and the listener's result decides whether
                    // the action counts as handled.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && queryListener != null) {
                        return queryListener.onQueryTextSubmit(getInputString());
                    }
                    return false;
                }
            });
        }
    }

    public String getInputString() {
        return mEtSearchContent.getText().toString();
    }

    private void setEditable(boolean editable) {
        // TYPE_NULL stops the soft keyboard from typing into the field.
        mEtSearchContent.setInputType(editable ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : InputType.TYPE_NULL);
    }

    /**
     * Default listener that ignores both calls and returns false, so a subclass overrides only
     * what it needs.
     */
    public static class QueryTextAdapter implements android.support.v7.widget.SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }
}
