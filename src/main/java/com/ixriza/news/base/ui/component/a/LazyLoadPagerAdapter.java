/*
 * Pages a fixed array of LazyLoadFrameLayout views and triggers each page's lazy load when it
 * becomes current. A page is marked pendingLoad when it is the starting page, when the pager makes
 * it primary, or when it is selected. The load itself runs either from the view's own attach
 * callback or from a check posted after selection, each acting only when the view is attached and
 * not yet loaded. The same view objects serve as pager items, so pages are added to and removed
 * from the container rather than recreated.
 */
package com.ixriza.news.base.ui.component.a;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;

public final class LazyLoadPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private LazyLoadFrameLayout[] views;
    private BaseViewPager viewPager;
    private String[] titles;
    /**
     * Bound to the looper of the thread that builds the adapter; the posted load checks run on
     * that thread.
     */
    private Handler handler = new Handler();

    public LazyLoadPagerAdapter(BaseViewPager pager, int currentPageIndex, String[] titles, LazyLoadFrameLayout[] views) {
        this.views = views;
        viewPager = pager;
        // The starting page is marked before the pager adds it, so its own onAttachedToWindow
        // starts the load; currentPageIndex has to be a valid index into views.
        this.views[currentPageIndex].pendingLoad = true;
        this.titles = titles;
        // Without a pager no selection callbacks arrive, and pages load only through their attach
        // path.
        if (viewPager != null) this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the item key, matching the identity check in
        // isViewFromObject.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views != null ? views.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : null;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // Marks the current page pending each time the pager sets it; a page that is already
        // attached is not loaded by this step alone.
        views[position].pendingLoad = true;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        views[position].pendingLoad = true;
        // Posted so the check runs after the selection is handled; it loads only an attached,
        // unloaded page, which covers pages that were attached before they were selected.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LazyLoadFrameLayout frame = views[position];
                if (frame.attached && !frame.loaded) frame.onLazyLoad();
            }
        });
    }
}
