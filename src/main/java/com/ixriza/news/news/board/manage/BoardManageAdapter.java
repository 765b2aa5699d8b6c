/*
 * Drives both board grids on the manage screen with a single item layout. Each BoardChannel is
 * drawn from its mine and new flags plus the day/night UiMode. When dragged, the adapter reorders
 * its own items list, tells RecyclerView about the move and forwards it to moveListener. Each view
 * holder switches between a normal style and a selected style through SelectionStateListener,
 * changing the background, margins, text colour and operate icon.
 */
package com.ixriza.news.news.board.manage;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.manage.swipe.OnItemMoveListener;
import com.ixriza.news.news.board.manage.swipe.SelectionStateListener;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public final class BoardManageAdapter extends BaseRecyclerAdapter implements OnItemMoveListener {

    public BoardManageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same view type, so one layout and one holder class serve all
        // positions.
        return 0;
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_manage_item, parent, false);
        return new BoardManageViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, Object object) {
        SettingsManager.getInstance();
        UiMode mode = UiModeHolder.getMode();
        BoardChannel item = (BoardChannel)object;

        BoardManageViewHolder viewHolder = (BoardManageViewHolder) holder;
        // The user's boards get the delete icon and never the "new" badge. Other boards get the
        // add icon, and the badge only when isNew() is true.
        if(item.isMine()){
            viewHolder.ivOperate.setImageResource(mode == UiMode.DAY ? R.drawable.board_manage_delete : R.drawable.board_manage_delete_night);
            viewHolder.tvNew.setVisibility(View.GONE);
        }else{
            viewHolder.ivOperate.setImageResource(mode == UiMode.DAY ? R.drawable.board_manage_add : R.drawable.board_manage_add_night);
            viewHolder.tvNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        }

        CharSequence title = item.getName();
        viewHolder.tvName.setText(title);

        String iconUrl = item.getThumb();
        // A missing thumbnail becomes an empty string, so Uri.parse always receives a non-null
        // argument.
        if(iconUrl == null){
            iconUrl = "";
        }
        Uri uri = Uri.parse(iconUrl);
        viewHolder.ivIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        viewHolder.ivIcon.setImageURI(uri);
    }

    /**
     * Takes the item out and reinserts it at toPosition. For example, moving from 1 to 3 in
     * [A,B,C,D,E] removes B to give [A,C,D,E], then inserts it at 3 to give [A,C,D,B,E].
     * notifyItemMoved then updates only those two positions instead of rebinding everything.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        List<BoardChannel> mItems = items;
        BoardChannel item = mItems.get(fromPosition);
        mItems.remove(fromPosition);
        mItems.add(toPosition, item);

        notifyItemMoved(fromPosition, toPosition);

        if(moveListener != null){
            moveListener.onItemMove(fromPosition, toPosition);
        }
    }

    /**
     * Set by the activity only on the user's-board adapter; it stays null on the recommended
     * adapter, and the null check above allows for that.
     */
    OnItemMoveListener moveListener;




    public class BoardManageViewHolder extends BaseViewHolder implements SelectionStateListener {
        @BindView(R.id.main_view)
        View mainView;
        @BindView(R.id.bg_view)
        View bgView;
        @BindView(R.id.iv_icon)
        UIModeDraweeView ivIcon;
        @BindView(R.id.name_tv)
        TextView tvName;
        @BindView(R.id.new_tv)
        TextView tvNew;
        @BindView(R.id.iv_operate)
        ImageView ivOperate;

        /**
         * The normal style is applied once when the holder is created. bindItemViewHolder later
         * replaces the operate icon to match each board's mine flag.
         */
        public BoardManageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            bindNormalStyle();
        }

        /**
         * Applies the day or night normal background with 2dp margins on every side, the normal
         * text colour and the delete icon. Everything is skipped if bgView is missing.
         */
        private void bindNormalStyle(){
            if(bgView != null){
                SettingsManager.getInstance();
                UiMode mode = UiModeHolder.getMode();
                bgView.setBackgroundResource(mode == UiMode.DAY ? R.drawable.board_manage_bg_normal : R.drawable.board_manage_bg_normal_night);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)bgView.getLayoutParams();
                int margin = DeviceUtils.dp2px(NewsApplication.getInstance(), 2);
                layoutParams.setMargins(margin, margin, margin, margin);
                bgView.setLayoutParams(layoutParams);

                Resources resources = NewsApplication.getInstance().getResources();
                tvName.setTextColor(mode == UiMode.DAY ? resources.getColor(R.color.color_1) : resources.getColor(R.color.color_1_night));
                ivOperate.setImageResource(mode == UiMode.DAY ? R.drawable.board_manage_delete : R.drawable.board_manage_delete_night);
            }
        }

        /**
         * Called when an item has been selected.
         */
        @Override
        public void onItemSelected() {
            // Negative margins of 9dp horizontally and 5dp vertically let the selected background
            // reach past the item's bounds. The text turns green and the icon switches to the
            // selected delete variant, each matched to the current mode.
            if(bgView != null){
                SettingsManager.getInstance();
                UiMode mode = UiModeHolder.getMode();
                bgView.setBackgroundResource(mode == UiMode.DAY ? R.drawable.board_manage_bg_selected : R.drawable.board_manage_bg_selected_night);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)bgView.getLayoutParams();
                int margin0 = -DeviceUtils.dp2px(NewsApplication.getInstance(), 9);
                int margin1 = -DeviceUtils.dp2px(NewsApplication.getInstance(), 5);
                layoutParams.setMargins(margin0, margin1, margin0, margin1);
                bgView.setLayoutParams(layoutParams);

                Resources resources = NewsApplication.getInstance().getResources();
                tvName.setTextColor(mode == UiMode.DAY ? resources.getColor(R.color.green) : resources.getColor(R.color.green_night));
                ivOperate.setImageResource(mode == UiMode.DAY ? R.drawable.board_manage_delete_selected : R.drawable.board_manage_delete_selected_night);
            }
        }

        /**
         * Called when an item has been cleared.
         */
        @Override
        public void onItemCleared() {
            // Restores the 2dp margins and normal colours. The icon is reset to delete whether or
            // not the board is one of the user's.
            bindNormalStyle();
        }
    }

}
