/*
 * Shows a list of topic cards inside a scrolling content page and tracks whether, and for how
 * long, each card is seen. Positions are measured in the enclosing ContentScrollView's coordinates
 * by adding the list's y to each child's y. A ScrollChecker posted on the scroll view polls until
 * scrolling settles. It then flushes all pending reports when the list is still above the
 * threshold line, or runs trackVisibleItems with reporting on. Two sets hold the state shared
 * between these calls, and both are drained through the ContentReporter.
 */
package com.ixriza.news.news.content.detail.adapter;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.card.topic.TopicItemView;
import com.ixriza.news.news.content.detail.view.ContentScrollView;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.Iterator;

public final class ContentListAdapter extends BaseRecyclerAdapter<ContentInfo> {
    /**
     * Screen height in pixels; caps the height checked for visibility, so a very tall card can
     * still count as half seen.
     */
    private final int screenHeight;
    public RecyclerView recyclerView;
    public ScrollChecker scrollChecker;
    /**
     * Scroll-view y of the first content child, or -1 until hasScrolledPastThreshold measures it;
     * once set it is reused, not remeasured.
     */
    private float cachedPosition = -1;
    public ContentScrollView scrollView;
    public LinearLayoutManager layoutManager;
    public ContentReporter listener;
    private int topOffset;
    /**
     * Items whose display start time has been set and whose display report is still owed.
     */
    private ArraySet<ContentInfo> displayedItems = new ArraySet<>();
    /**
     * Items already sent to reportContentDisplay during their current visibility span; an item
     * leaves once it is out of view, so it can be reported again.
     */
    private ArraySet<ContentInfo> loggedItems = new ArraySet<>();
    /**
     * Adapter position just after the last item; binding position lastIndex - 1 freezes the layout
     * 32 ms later. At the default 0 no position matches, so nothing freezes.
     */
    public int lastIndex = 0;

    @Override
    protected final int getItemType(int position) {
        return 0;
    }

    @Override
    protected final BaseRecyclerAdapter.BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        TopicItemView itemView = new TopicItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setNeedMarkReadStatus(false);
        return new BaseRecyclerAdapter.BaseViewHolder<ContentInfo>(itemView);
    }

    @Override
    protected final void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder<ContentInfo> holder, int position, ContentInfo t) {
        ContentInfo item = t;
        TopicItemView itemView = (TopicItemView) holder.itemView;
        itemView.bindArticle(item.getArticleInfo());
        if(position == lastIndex - 1){
            // Freeze the list once the last item has been bound
            recyclerView.postDelayed(new Runnable() {
                @Override
                public final void run(){
                    setListFrozen(true);
                }
            }, 32);
        }
    }

    public ContentListAdapter(Context context) {
        super(context);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * setLayoutFrozen stops the RecyclerView from laying out or scrolling its children; the call
     * is ignored before recyclerView is assigned.
     */
    public final void setListFrozen(boolean frozen){
        if(recyclerView != null){
            recyclerView.setLayoutFrozen(frozen);
        }
    }

    /**
     * True once the scroll view's bottom edge reaches the first content child plus topOffset;
     * scrollView and layoutManager must already be set. Example: list at y 1200, first child at 0,
     * offset 0: scrollBottom 1300 gives true, 1100 gives false.
     */
    public final boolean hasScrolledPastThreshold(){
        float scrollBottom = scrollView.getScrollBottom();
        float offset = (float)topOffset;
        float y;
        if(cachedPosition == -1 && recyclerView != null && items.size() != 0){
            if(layoutManager.getChildCount() == 0){
                // No child is laid out yet, so y stays -1 and the cache is left unset for a later
                // call.
                y = cachedPosition;
            }
            else{
                int headerCount = getHeaderCount();
                // If only headers are laid out, the last header stands in for the first content
                // row.
                int index = layoutManager.getChildCount() == getHeaderCount() ? headerCount - 1 : headerCount;
                float recyclerY = recyclerView.getY();
                View child = layoutManager.getChildAt(index);
                float relativeY = recyclerY + child.getY();
                cachedPosition = relativeY;
                y = relativeY;
            }
        }
        else{
            y = cachedPosition;
        }
        return scrollBottom >= y + offset;
    }

    /**
     * Walks the laid-out children after the headers and maps each one to its item by subtracting
     * the header count. A card at least half visible starts its display timer once. When it drops
     * below half and report is true, its display is reported and it leaves displayedItems.
     * Separately, a card whose top edge or midpoint is in view is reported once per span through
     * reportContentDisplay.
     */
    public final void trackVisibleItems(boolean report){
        if(recyclerView == null || scrollView == null){
            return;
        }
        else{
            int childCount = layoutManager.getChildCount();
            // One timestamp is taken for the whole pass, so every item that starts in it shares
            // the same start time.
            long currentTimeMillis = System.currentTimeMillis();
            int item = getHeaderCount();
            while(item < childCount){
                View childAt = layoutManager.getChildAt(item);
                ContentInfo contentInfo = getItem(item - getHeaderCount());
                boolean halfVisible = isViewVisible(childAt, 0.5f);
                boolean partlyVisible = halfVisible || isViewVisible(childAt, 0.0f);
                if(contentInfo.getDisplayStartTime() == -1L){
                    if(halfVisible){
                        contentInfo.setDisplayStartTime(currentTimeMillis);
                        displayedItems.add(contentInfo);
                    }
                }
                else if(report && !halfVisible){
                    listener.reportDisplay(contentInfo);
                    displayedItems.remove(contentInfo);
                }
                if(!loggedItems.contains(contentInfo)){
                    if(partlyVisible && report){
                        listener.reportContentDisplay(contentInfo);
                        loggedItems.add(contentInfo);
                    }
                }else if(!partlyVisible){
                    loggedItems.remove(contentInfo);
                }
                item++;
            }
            return;
        }
    }

    // Checks whether the given fraction of the view lies inside the scroll view's visible area
    private boolean isViewVisible(View view, float ratio){
        boolean visible = false;
        if (recyclerView != null){
            float height = (float)view.getHeight();
            float minHeight = Math.min(height * ratio, (float) screenHeight);
            // The checked point is the view's top plus ratio of its height (capped at
            // screenHeight), in scroll-view coordinates. It counts only when it lies strictly
            // inside (scrollBottom - scroll view height, scrollBottom). Example: scrollBottom 2000
            // and height 1800 give the window (200, 2000); a view at 500 with height 400 and ratio
            // 0.5 gives 700, which is visible.
            float bottomPoint = topOffset + recyclerView.getY() + view.getY() + minHeight;
            float scrollBottom = scrollView.getScrollBottom();
            if(scrollBottom > bottomPoint){
                if(scrollBottom - scrollView.getHeight() < bottomPoint){
                    visible = true;
                }
            }
        }
        return visible;
    }

    // Polls the scroll position until scrolling has settled, then updates the visibility tracking
    public final class ScrollChecker implements Runnable {
        /**
         * Scroll y seen at the last poll; it is compared with the current value to detect that
         * scrolling has stopped.
         */
        public int position;
        /**
         * Set through markPending and cleared when run reaches a settled position; isPending reads
         * it.
         */
        private boolean pending = false;

        public ScrollChecker(int i){
            position = i;
        }
        @Override
        public final void run(){
            // Less than 2 px of movement since the last poll counts as settled.
            if(Math.abs(position - scrollView.getScrollY()) < 2){
                if(!hasScrolledPastThreshold()){
                    flushLoggedItems();
                }
                else{
                    trackVisibleItems(true);
                }
                pending = false;
            }
            else{
                // Still moving: record the new y and poll again in 6 ms through the adapter's
                // scrollChecker field, so that field must hold a checker.
                scrollChecker.position = scrollView.getScrollY();
                scrollView.postDelayed(scrollChecker, 6);
            }
        }
    }

    public static boolean isPending(ScrollChecker scrollChecker){
        return scrollChecker.pending;
    }

    public static boolean markPending(ScrollChecker scrollChecker){
        scrollChecker.pending = true;
        return true;
    }

    /**
     * Resets the logged marks, sends reportDisplay for every item whose timer is running, then
     * empties that set; run calls it while the list is still above the threshold.
     */
    public final void flushLoggedItems(){
        loggedItems.clear();
        if(displayedItems.size() == 0){
            return;
        }
        Iterator<ContentInfo> itemIterator = displayedItems.iterator();
        while(itemIterator.hasNext()){
            listener.reportDisplay(itemIterator.next());
        }
        displayedItems.clear();
    }
}
