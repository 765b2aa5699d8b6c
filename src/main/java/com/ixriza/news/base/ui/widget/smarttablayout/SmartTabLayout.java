package com.ixriza.news.base.ui.widget.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab view per page (from the TabProvider), the current tab
 * selected and scrolled into the middle, a line under it. A tap selects the page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Builds the view of one tab.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    public interface OnTabClickListener {
        /**
         * @param position  the tab's page
         * @param reselected true when the tapped tab was already the current one
         */
        void onTabClicked(int position, boolean reselected);
    }

    private final LinearLayout tabStrip;

    private final Paint indicatorPaint = new Paint();

    private final int indicatorHeight;

    private ViewPager viewPager;

    private TabProvider tabProvider;

    private OnTabClickListener onTabClickListener;

    private boolean rtl;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = viewPager == null ? null : getChildAt(pageOf(viewPager.getCurrentItem()));
                if (tab != null) {
                    canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFF1976D2);
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = pageOf(i);
            View tab = tabProvider != null ? tabProvider.createTabView(tabStrip, position, adapter) : createDefaultTab(adapter.getPageTitle(position));
            // tabs that ask for the parent's width share the strip evenly; the others keep theirs
            if (tab.getLayoutParams() != null && tab.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, tab.getLayoutParams().height, 1));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(position, viewPager.getCurrentItem() == position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        updateSelection(pager.getCurrentItem());
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(pageOf(position));
    }

    /**
     * Scrolls the strip so the current tab sits in the middle.
     */
    public void scrollToCurrentTab() {
        View tab = viewPager == null ? null : getTabAt(viewPager.getCurrentItem());
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * The direction asked for, whether or not the app lets the system mirror its layouts.
     */
    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        rtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * In a right-to-left strip the tabs run from the right, and the pager's pages, which run
     * from the left, are in reverse order: tab i stands for the page count - 1 - i (and back).
     */
    private int pageOf(int index) {
        return rtl && viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() - 1 - index : index;
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == pageOf(position));
        }
        tabStrip.invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToCurrentTab();
            }
        });
    }

    private View createDefaultTab(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
