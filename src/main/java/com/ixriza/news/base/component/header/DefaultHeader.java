package com.ixriza.news.base.component.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.UIModeConstraintLayout;

/**
 * 自定义View标题栏(组合式View, collection of view)
 * 设置标题, 监听器, 设置左侧icon, 左侧icon监听器
 */

public class DefaultHeader extends UIModeConstraintLayout {

    private TextView title;
    private ViewStub titleStub;

    private ImageView leftIcon;
    private ViewStub leftStub;

    private ImageView backButton;

    public DefaultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        // Below, width is MATCH_PARENT and height is fixed to base_header_height in pixels.
        super(context, attrs, defStyleAttr);
        // getResources() 返回 Resources对象, 供用户以编程方式在运行中获取资源信息.
        int h = getResources().getDimensionPixelSize(R.dimen.base_header_height);
        // 设置布局参数
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        //Inflate a new view hierarchy from the specified xml resource.
        inflate(getContext(), R.layout.base_default_header, this);
        // Find a view by its unique id
        titleStub = findViewById(R.id.vs_title);
        leftStub = findViewById(R.id.vs_left);
        // The back button is part of the layout itself, so setBackClick needs no stub inflation.
        backButton = findViewById(R.id.iv_back);
    }

    // 填充标题
    private void inflateTitle() {
        // A ViewStub can be inflated only once, and caching the result guards repeat calls.
        if (title == null) {
            title = (TextView) titleStub.inflate();
        }
    }
     // 绑定左侧图标
    private void inflateLeft() {
        if (leftIcon == null) {
            leftIcon = (ImageView) leftStub.inflate();
        }
    }

    /**
     * Title views are created lazily on first use, so a header without a title adds no view.
     */
    public void setTitle(int id) {
        inflateTitle();
        title.setText(id);
    }

    public void setTitle(String content) {
        inflateTitle();
        title.setText(content);
    }

    public void setBackClick(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setLeftIcon(int resID) {
        inflateLeft();
        leftIcon.setImageResource(resID);
    }

    /**
     * Setting only a listener still inflates the icon, even with no image set.
     */
    public void setLeftClick(OnClickListener listener) {
        inflateLeft();
        leftIcon.setOnClickListener(listener);
    }

}
