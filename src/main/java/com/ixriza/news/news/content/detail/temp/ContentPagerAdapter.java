/*
 * Feeds a fixed list of fragments and optional titles to a view pager. A page's identity is the
 * fragment object itself: positions are found by reference, and each fragment keeps the item id it
 * was first given, so pages stay matched to their fragments when the list is reordered.
 */
package com.ixriza.news.news.content.detail.temp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixriza.news.base.ui.component.BaseFragment;

import java.util.List;

public final class ContentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<? extends BaseFragment> fragments;
    private long baseItemId = 0;

    ContentPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<? extends BaseFragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // Compares by reference; a fragment no longer in the list gets POSITION_NONE, which tells
        // the pager to remove its page.
        for (int i = 0; i < fragments.size(); i++) {
            if (object == fragments.get(i)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        final BaseFragment fragment = fragments.get(position);
        // A negative itemId marks a fragment that has no id yet; once set, the id stays with the
        // fragment even if its position changes. With baseItemId 0 and the default id equal to the
        // position, a fragment first seen at position 2 keeps id 2.
        if (fragment.itemId >= 0) {
            return fragment.itemId;
        }
        fragment.itemId = baseItemId + super.getItemId(position);
        return fragment.itemId;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : "";
    }
}
