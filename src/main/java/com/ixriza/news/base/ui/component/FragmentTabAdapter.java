/*
 * Feeds a ViewPager from arrays of fragments and titles that updateData can replace wholesale.
 * Item ids are cached on each fragment and shifted by a growing offset on every replacement, so
 * FragmentPagerAdapter, which looks fragments up by item id, treats new fragments as new items
 * instead of reusing ones cached under old ids.
 */
package com.ixriza.news.base.ui.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
    private BaseFragment[] fragments;
    private String[] titles;
    private long idOffset = 0;

    public FragmentTabAdapter(FragmentManager fm, String[] titles, BaseFragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void updateData(String[] titles, BaseFragment[] fragments) {
        this.titles = titles;
        // The offset grows by the old count plus one: with 3 old tabs and offset 0 it becomes 4,
        // so new ids start at 4 and do not collide with ids 0 to 3.
        this.idOffset += this.fragments.length + 1;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments still in the new array report their new index; any other fragment gets
        // POSITION_NONE, so the pager removes it.
        for (int i = 0; i < fragments.length; i++) {
            if (object == fragments[i]) return i;
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        BaseFragment fragment = fragments[position];
        // The id is computed once and cached in itemId, so a fragment kept across updateData keeps
        // its old id; super.getItemId returns the position.
        return fragment.itemId >= 0 ? fragment.itemId : (fragment.itemId = idOffset + super.getItemId(position));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
