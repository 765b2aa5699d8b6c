/*
 * Renders each RegionInfo as a list row with its name, its icon, a check mark when it matches the
 * region currently held by RegionManager, and a loading spinner while that region's change request
 * is running. All rows share one layout and one view type.
 */
package com.ixriza.news.news.region;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class RegionAdapter extends BaseRecyclerAdapter {

    public RegionAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<RegionInfo> createItemViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_choose_list_item, parent, false);
        return new BaseViewHolder<>(view);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position, Object item) {
        RegionInfo regionInfo = (RegionInfo) item;

        TextView textView = ((TextView) baseViewHolder.getView(R.id.tv_name));
        textView.setText(regionInfo.getName());
        SimpleDraweeView ivIcon = (SimpleDraweeView) baseViewHolder.getView(R.id.iv_icon);
        String icon = regionInfo.getIcon();
        // A null icon becomes an empty string so Uri.parse is never passed null.
        if(icon == null) {
            icon = "";
        }

        ivIcon.setImageURI(Uri.parse(icon));

        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_selected);
        // check current
        RegionInfo currentRegion = RegionManager.getInstance().selectedRegion;
        // Regions are compared by id, not by reference, because the manager's region can be a
        // separate object deserialized from storage.
        if(currentRegion != null && currentRegion.getId() == regionInfo.getId()) {
            imageView.setImageResource(NewsUtils.resolveResourceId(imageView.getContext().getTheme(), R.attr.uitheme_common_checked_icon));
        }else {
            // Rows are recycled, so an unselected row must clear a check mark left over from the
            // region it showed before.
            imageView.setImageDrawable(null);
        }

        SwitchLoadingView loading = (SwitchLoadingView) baseViewHolder.getView(R.id.switch_loading_view);
        if(regionInfo.isChanging()) {
            // The loading checks keep a rebind from restarting a running spinner or hiding
            // one that is already hidden.
            if(!loading.loading) {
                loading.showLoading(true);
            }
        }else {
            if(loading.loading) {
                loading.hideLoading();
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        // One view type for every row.
        return 0;
    }
}
