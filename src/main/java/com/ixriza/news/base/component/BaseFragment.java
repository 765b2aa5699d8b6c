/*
 * An activity that nulls the support library's saved fragment entry when keepFragmentState is
 * false, so fragments are not restored.
 */
package com.ixriza.news.base.component;

import android.os.Bundle;

public class BaseFragment extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {

    protected boolean keepFragmentState = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must come after super, which writes the entry being cleared here.
        if (!keepFragmentState) {
            // 不保存fragment状态
            outState.putParcelable("android:support:fragments", null);
        }
    }

}
