/*
 * Defines the main tabs, each with an icon attribute, a title string and the fragment class to
 * create. createOrderedTabs fixes the display order and writes each tab's position, which
 * MainActivity uses as the pager index. position stays -1 until that call, and the resulting order
 * is settings, post, follow, news at indexes 0 to 3.
 */
package com.ixriza.news.main;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.component.a.LazyLoadFragment;
import com.ixriza.news.news.follow.FollowFragment;
import com.ixriza.news.news.home.NewsFragment;
import com.ixriza.news.news.post.PostColumnFragment;
import com.ixriza.news.settings.SettingsFragment;

public enum MainTab {
    TAB_NEWS(R.attr.uitheme_main_tab_home_icon, R.string.news_home_tab_title, NewsFragment.class),
    TAB_POST(R.attr.uitheme_main_tab_post_icon, R.string.news_post_tab_title, PostColumnFragment.class),
    TAB_FOLLOW(R.attr.uitheme_main_tab_follow_icon, R.string.news_follow_tab_title, FollowFragment.class),
    TAB_SETTINGS(R.attr.uitheme_main_tab_setting_icon, R.string.news_settings_tab_title, SettingsFragment.class);

    int iconAttr;
    int titleRes;
    public Class<? extends LazyLoadFragment> fragmentClass;
    int position = -1;

    MainTab(int iconAttr, int titleRes, Class<? extends LazyLoadFragment> fragmentClass) {
        this.iconAttr = iconAttr;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    public final LazyLoadFragment createFragment() {
        LazyLoadFragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. On any failure the stack
            // trace is printed and null is returned.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public static MainTab[] createOrderedTabs() {
        MainTab[] result = new MainTab[4];
        placeTab(result, TAB_NEWS, 3);
        placeTab(result, TAB_FOLLOW, 2);
        placeTab(result, TAB_POST, 1);
        placeTab(result, TAB_SETTINGS, 0);
        return result;
    }

    private static void placeTab(MainTab[] arr, MainTab tab, int pos) {
        // A position of 4 or more, or a null tab, is ignored and leaves that slot empty.
        if (pos < 4 && tab != null) {
            tab.position = pos;
            arr[pos] = tab;
        }
    }

}
