/*
 * Lets the user edit their news boards in two grids: the top grid holds the user's boards from
 * BoardManager, and the bottom grid holds recommended boards fetched from
 * "article/getRecommendBoards". The board with id 0 is kept out of the top grid and put back first
 * when saving. Tapping a board moves it to the other grid, and long-press dragging reorders the
 * top grid; every tap or move sets dataChanged. When the screen is destroyed with dataChanged set,
 * it sends the ordered ids to "article/subscribeBoards", stores them in BoardManager, saves them
 * and posts a Toggle event. After each list change, showLoading and refreshRecommended must run so
 * the tip text and visibility match the lists.
 */
package com.ixriza.news.news.board.manage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.Toggle;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.BoardManageCallback;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ChannelGroup;
import com.ixriza.news.news.board.manage.swipe.DragSwipeCallback;
import com.ixriza.news.news.board.manage.swipe.OnItemMoveListener;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoardManageActivity extends ReportedActivity {
    @BindView(R.id.rv_my)
    RecyclerView mRecycleViewMy;
    @BindView(R.id.rv_recommended)
    RecyclerView mRecycleViewRecommended;
    @BindView(R.id.tv_drag_tip)
    TextView mTvDragTip;
    @BindView(R.id.layout_recommended_header)
    RelativeLayout mLaoutRecommendedHeader;

    /**
     * Both grids use this column count.
     */
    private static int spanCount = 2;

    /**
     * The id-0 board taken out of the user's list in onCreate. onDestroy puts it back at index 0;
     * if it is still null there, BoardManager.createFeaturedBoard() is used instead.
     */
    private BoardChannel defaultBoard;

    /**
     * The items lists of these two adapters are the working state. onDestroy reads the ids and
     * their order from myAdapter.items.
     */
    BoardManageAdapter myAdapter;
    BoardManageAdapter recommendedAdapter;

    /**
     * Set by taps in either grid and by drags in the top grid. Only when this is true does
     * onDestroy send the subscription request, rewrite BoardManager.boards and post the event.
     */
    boolean dataChanged = false;

    @Override
    public final int getLayoutId() {
        return R.layout.board_manage_activity;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final String applyTheme() {
        return "boardSelected";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        header.setTitleSize(17);
        header.setTitle(getString(R.string.news_board_manage_view_title));
        header.setLeftIconAttr(R.attr.uitheme_board_manage_header_close_icon);
        header.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        //MyBoard
        NewsUtils.setLayoutDirection(mRecycleViewMy, View.LAYOUT_DIRECTION_RTL);
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, spanCount);
        mRecycleViewMy.setLayoutManager(myLayoutManager);


        //我的频道
        List<BoardChannel> items = new ArrayList<>();
        BoardManager boardManager = BoardManager.getInstance();
        List<BoardChannel> boards = boardManager.boards;
        if(boards != null){
            for (BoardChannel item : boards) {
                // Only the id-0 board is left out. Every other board is marked as the user's, so
                // the adapter draws it with the delete icon and no "new" badge.
                if(item.getId() == 0){//过滤掉featured board（首页）
                    defaultBoard = item;
                    continue;
                }
                item.setMine(true);
                items.add(item);
            }
        }

        myAdapter = new BoardManageAdapter(this);

        myAdapter.setItems(items);
        // Tapping one of the user's boards moves it to the front of the recommended grid. No
        // server call is made here; the removal reaches the server only through the full id list
        // sent in onDestroy.
        myAdapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                BoardChannel item = (BoardChannel)object;
                if (NewsUtils.isNotDoubleClick()) {
                    dataChanged = true;
                    item.setMine(false);

                    myAdapter.removeItem(item);
                    // recommendedAdapter is assigned later in onCreate, but a click can only
                    // arrive after onCreate has returned.
                    recommendedAdapter.insertItem(0, item);

                    showLoading();
                    refreshRecommended();
                }
            }
        };
        mRecycleViewMy.setAdapter(myAdapter);
        myAdapter.moveListener = moveListener;
        // Turns on long-press drag for the top grid only, since the ItemTouchHelper is attached
        // only to mRecycleViewMy.
        DragSwipeCallback callback = new DragSwipeCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecycleViewMy);

        showLoading();



        //可选频道
        NewsUtils.setLayoutDirection(mRecycleViewRecommended, View.LAYOUT_DIRECTION_RTL);
        GridLayoutManager recommendedLayoutManager = new GridLayoutManager(this, spanCount);
        mRecycleViewRecommended.setLayoutManager(recommendedLayoutManager);
        // On API 17 and above, neighbouring children are drawn in swapped pairs. With childCount
        // 5, i maps 0→1, 1→0, 2→3, 3→2, and the last (4) stays 4 because the count is odd. With
        // childCount 4, the last (3) maps to 2 and i=2 maps to 3. Below API 17, children are drawn
        // in their normal order.
        mRecycleViewRecommended.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                if(NewsUtils.isAtLeastApi17()){
                    if (i != childCount - 1) {
                        return i % 2 == 0 ? i + 1 : i - 1;
                    } else {
                        return childCount % 2 == 0 ? i - 1 : i;
                    }
                }
                return i;
            }
        });

        recommendedAdapter = new BoardManageAdapter(this);
        // Tapping a recommended board marks it as the user's, clears its "new" flag and appends it
        // to the end of the user's grid. It also subscribes to it at once through
        // BoardManager.updateSubscribed, on top of the full save in onDestroy.
        recommendedAdapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                BoardChannel item = (BoardChannel)object;
                if (NewsUtils.isNotDoubleClick()) {
                    dataChanged = true;
                    item.setMine(true);
                    item.setNew(false);

                    recommendedAdapter.removeItem(item);
                    // Inserting at items.size() appends the board after the user's existing
                    // boards.
                    myAdapter.insertItem(myAdapter.items.size(), item);

                    showLoading();
                    refreshRecommended();

                    //立即订阅
                    BoardManager boardManager = BoardManager.getInstance();
                    if(item != null){
                        List<BoardChannel> subscribeList = new ArrayList<>();
                        subscribeList.add(item);
                        boardManager.updateSubscribed(subscribeList);
                    }
                }
            }
        };
        mRecycleViewRecommended.setAdapter(recommendedAdapter);

        // Until the response arrives the recommended list is empty, so this hides the header and
        // the grid.
        refreshRecommended();


        LogCallback<ChannelGroup> recommendedCallback = new LogCallback<ChannelGroup>(){
            @Override
            public void onResult(ChannelGroup result) {
                // Nothing is changed if the activity is finishing or if the result or its list is
                // null.
                if(!isFinishing() && result != null && result.getList() != null){
                    List<BoardChannel> items = result.getList();

                    //删除我的频道中已有的
                    List<BoardChannel> myList = myAdapter.items;
                    if(myList != null){
                        Iterator<BoardChannel> iterator = items.iterator();
                        while(iterator.hasNext()) {
                            BoardChannel item = iterator.next();
                            for (BoardChannel channel : myList) {
                                if(item.getId() == channel.getId()){
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }

                    //删除可选频道中已有的
                    List<BoardChannel> recommendedList = recommendedAdapter.items;
                    if(recommendedList != null){
                        Iterator<BoardChannel> iterator = items.iterator();
                        while(iterator.hasNext()) {
                            BoardChannel item = iterator.next();
                            for (BoardChannel channel : recommendedList) {
                                if(item.getId() == channel.getId()){
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }

                    //标记新频道
                    List<BoardChannel> newBoards = BoardManager.getInstance().newBoards;
                    if (newBoards != null) {
                        for (BoardChannel channel : items) {
                            for (BoardChannel newBoard : newBoards) {
                                if(channel.getId() == newBoard.getId()){
                                    channel.setNew(true);
                                    break;
                                }
                            }
                        }
                    }

                    // The filtered boards are appended after any boards the user already moved
                    // down by tapping.
                    recommendedAdapter.addItems(items);
                    refreshRecommended();
                }
            }

            @Override
            public void logError(String errorLog, String errorCode, Throwable e) {
                super.logError(errorLog, errorCode, e);
            }
        };
        Map<String, Object> recommendedParams = new HashMap<>();
        ApiRequest recommendedRequest = new ApiRequest.ApiRequestBuilder<ChannelGroup>()
                .setUrl("article/getRecommendBoards")
                .setParams(recommendedParams)
                .setLifecycle(this)
                .setDataClass(ChannelGroup.class)
                .setCallback(recommendedCallback)
                .build();
        NewsApiClient.getInstance().request(recommendedRequest);


    }

    /**
     * Given to myAdapter, which calls it after reordering its own list. Here it only marks the
     * data as changed.
     */
    private OnItemMoveListener moveListener = new OnItemMoveListener() {
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            dataChanged = true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(dataChanged){
            //重新订阅

            BoardManager boardManager = BoardManager.getInstance();
            List<BoardChannel> myList = myAdapter.items;
            BoardChannel featuredBoard = defaultBoard;

            // The ids follow the current order of the top grid, left out the id-0 board. For
            // example, boards 12, 5, 30 give [12, 5, 30].
            List<Long> ids = new ArrayList<>();
            if(myList != null){
                for (BoardChannel item : myList) {
                    ids.add(item.getId());
                }
            }

            BoardManageCallback callback = new BoardManageCallback(boardManager, "boardManage");
            Map<String, Object> params = new HashMap<>();
            String jsonIds = null;
            try {
                // Gson turns the list into a JSON array string such as "[12,5,30]". If that
                // throws, jsonIds stays null and is still put into the parameters.
                jsonIds = new Gson().toJson(ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("boardIds", jsonIds);
            params.put("isGetMedias", 0);
            ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                    .setUrl("article/subscribeBoards")
                    .setParams(params)
                    .setTag("boardManage")
                    .setLifecycle((com.trello.rxlifecycle2.LifecycleProvider) null)
                    .setDataClass(Object.class)
                    .setCallback(callback)
                    .build();
            NewsApiClient.getInstance().request(apiRequest);



            //更新列表
            if(myList == null){
                // Guards the list rebuild below against a null items list.
                myList = new ArrayList<>();
            }

            if(featuredBoard != null){
                // The featured board is always placed first in the stored list, whether it is the
                // one set aside in onCreate or a newly created one.
                myList.add(0, featuredBoard);
            }else{
                myList.add(0, BoardManager.createFeaturedBoard());
            }


            // Replaces the shared board list with the edited order and persists it before
            // listeners are notified.
            boardManager.boards = myList;
            boardManager.saveBoards();


            //发送更新事件
            Toggle toggle = new Toggle();
            // Posts a Toggle event on the default EventBus so that other screens subscribed to it
            // can react to the new board list.
            EventBus.getDefault().post(toggle);
        }
    }

    /**
     * 刷新我的频道提示和列表显示
     */
    void showLoading(){
        //顶部引导替换
        if(myAdapter.items.size() > 1){
            mTvDragTip.setText(getString(R.string.news_board_manage_my_board_tooltip));
            mRecycleViewMy.setVisibility(View.VISIBLE);
        }else{
            mTvDragTip.setText(getString(R.string.news_board_manage_my_board_tooltip2));
            if(myAdapter.items.size()> 0){
                mRecycleViewMy.setVisibility(View.VISIBLE);
            }else {
                mRecycleViewMy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header and grid are shown or hidden together, based only on whether the recommended list
     * is empty.
     */
    void refreshRecommended(){
        if(recommendedAdapter.items.size() > 0){
            mLaoutRecommendedHeader.setVisibility(View.VISIBLE);
            mRecycleViewRecommended.setVisibility(View.VISIBLE);
        }else{
            mLaoutRecommendedHeader.setVisibility(View.GONE);
            mRecycleViewRecommended.setVisibility(View.GONE);
        }
    }


}
