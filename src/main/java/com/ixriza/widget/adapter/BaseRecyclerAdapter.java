/*
 * Implements a RecyclerView adapter whose positions run headers first, then data items, then
 * footers, and hands view typing, holder creation and binding to a HeaderFooterManager. The
 * default manager gives each header or footer view a view type equal to its own hashCode, so
 * onCreateViewHolder can find that view again and wrap it. Any other type goes to a custom
 * provider or to the subclass's createItemViewHolder. Binding turns the holder's adapter position
 * into an item index by subtracting the header count, then calls bindItemViewHolder. Holders cache
 * looked-up child views and route clicks to header or item listeners. Deferred notifications can
 * only be posted after onAttachedToRecyclerView has stored the RecyclerView.
 */
package com.ixriza.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the item type; subclasses supply item view types, item holders and binding through the
 * three abstract methods, while this class adds the header and footer offsets around them.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public Context context;
    /**
     * Owned by the adapter: setItems and the insert methods addAll into this list rather than
     * keeping the caller's list, so later changes to the caller's list are not seen.
     */
    public ArrayList<T> items;
    public HeaderFooterManager<T> headerFooterManager;
    /**
     * Stays null until onAttachedToRecyclerView runs; postOrRun needs it to defer a notification.
     */
    RecyclerView recyclerView;
    public BaseRecyclerAdapter.ItemClickListener<T> itemClickListener;
    public BaseRecyclerAdapter.ItemLongClickListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.headerFooterManager = new BaseRecyclerAdapter.DefaultHeaderFooterManager<>(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 items and 1 footer give 8, with headers at positions 0–1, items at
        // 2–6 and the footer at 7.
        return getHeaderCount() + this.items.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.headerFooterManager.getItemType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position argument is not used; the manager reads holder.getAdapterPosition()
        // instead. The cast holds because onCreateViewHolder only returns BaseViewHolder
        // instances.
        this.setupViewHolder((BaseRecyclerAdapter.BaseViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.headerFooterManager.createViewHolder(parent, viewType);
    }

    public final void setupViewHolder(BaseRecyclerAdapter.BaseViewHolder<T> holder) {
        this.headerFooterManager.setupViewHolder(holder);
    }

    public final void addHeader(View header) {
        this.headerFooterManager.addHeader(header);
    }

    public final void addFooter(View footer) {
        this.headerFooterManager.addFooter(footer);
    }

    public final void removeFooter(View footer) {
        this.headerFooterManager.removeFooter(footer);
    }

    public final int getHeaderCount() {
        return this.headerFooterManager.getHeaderCount();
    }

    public final int getFooterCount() {
        return this.headerFooterManager.getFooterCount();
    }

    protected final T getItem(int position) {
        // Takes an item index, not an adapter position; an index outside the list yields null
        // rather than an exception.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    public final void setItems(List<T> items) {
        this.items.clear();
        // A null or empty list leaves the items cleared, and the notification below still fires so
        // the view empties.
        if (items != null && !(items.size() <= 0)) {
            this.items.addAll(items);
        }

        this.notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.insertItemRange(this.items.size(), items);
    }

    public void insertItems(int index, List<T> items) {
        this.insertItemRange(index, items);
    }

    /**
     * List.addAll(index, …) throws IndexOutOfBoundsException when index is outside 0..size; on
     * success the whole data set is re-notified, not just the inserted range.
     */
    private void insertItemRange(int index, List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(index, items);
            this.getHeaderCount();
            this.notifyDataSetChanged();
        }

    }

    /**
     * A null item is ignored; a non-null item with an index outside 0..size throws.
     */
    public void insertItem(int index, T item) {
        if (item != null) {
            this.items.add(index, item);
            this.getHeaderCount();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element equal to item. Example: with 1 header, removing index 2 of 5 items
     * notifies removal at adapter position 3, then a change of 2 rows from 3 (4 items left minus
     * 2), so the later rows rebind and pick up their shifted indexes.
     */
    public final void removeItem(T item) {
        if (item != null) {
            int itemPosition = this.items.indexOf(item);
            if (itemPosition != -1) {
                this.items.remove(item);
                int adapterPosition = itemPosition + this.getHeaderCount();
                this.notifyItemRemoved(adapterPosition);
                if (itemPosition < this.items.size()) {
                    this.notifyItemRangeChanged(adapterPosition, this.items.size() - itemPosition);
                }

            }
        }
    }

    /**
     * Sets the flag that makes postOrRun send notifications immediately rather than posting them.
     */
    public final void resetAnimationState() {
        this.headerFooterManager.resetAnimationState();
    }

    /**
     * Receives an item index, not an adapter position; the returned type must not equal a header
     * or footer view's hashCode, because createViewHolder matches those first.
     */
    protected abstract int getItemType(int position);

    protected abstract BaseRecyclerAdapter.BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder<T> holder, int position, T item);

    /**
     * When the manager holds a marker, footer holders get it plus a click listener.
     */
    public interface ItemMarker {

    }

    /**
     * When a provider is set, getItemType uses getCustomViewType for every item, createViewHolder
     * uses createCustomHolder when hasCustomHolder is true, and bindItemViewHolder is not called.
     */
    public interface CustomHolderProvider<T> {

        boolean hasCustomHolder();

        BaseRecyclerAdapter.BaseViewHolder<T> createCustomHolder();

        int getCustomViewType();
    }

    public interface HeaderFooterManager<T> {

        BaseRecyclerAdapter.BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType);

        void setupViewHolder(BaseRecyclerAdapter.BaseViewHolder<T> holder);

        void setHeaderClickListener(BaseRecyclerAdapter.HeaderClickListener listener);

        int getItemType(int position);

        void addHeader(View header);

        void removeHeader(View header);

        int getHeaderCount();

        void addFooter(View footer);

        void removeFooter(View footer);

        int getFooterCount();

        void resetAnimationState();
    }

    /**
     * Keeps headers and footers as ordered view lists, and derives every adapter-position split
     * from their sizes plus the adapter's item count.
     */
    protected static final class DefaultHeaderFooterManager<T> implements BaseRecyclerAdapter.HeaderFooterManager<T> {

        /**
         * True makes notifications run synchronously; false makes postOrRun post them to the
         * RecyclerView.
         */
        private boolean animationsEnabled = true;
        private ArrayList<View> headers = new ArrayList<>();
        private ArrayList<View> footers = new ArrayList<>();
        BaseRecyclerAdapter<T> adapter;
        private BaseRecyclerAdapter.HeaderClickListener headerClickListener;
        private ItemMarker marker;
        private BaseRecyclerAdapter.CustomHolderProvider<T> customProvider;

        DefaultHeaderFooterManager(BaseRecyclerAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void resetAnimationState() {
            this.animationsEnabled = true;
        }

        // Header and footer views use their own hashCode as view type.
        @Override
        public final BaseRecyclerAdapter.BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType) {
            // Searches headers first, then footers, for a view whose hashCode equals viewType; if
            // two views share a hashCode, the first header wins.
            BaseRecyclerAdapter.BaseViewHolder holder = null;
            Iterator<View> iterator = this.headers.iterator();

            // The labelled block lets the footer loop jump straight to the fallback below when no
            // footer matches, leaving holder null.
            search:
            {
                View baseViewHolder;
                while (iterator.hasNext()) {
                    baseViewHolder = iterator.next();
                    if (baseViewHolder.hashCode() == viewType) {
                        holder = new BaseRecyclerAdapter.BaseViewHolder(baseViewHolder);
                        holder.viewType = BaseRecyclerAdapter.BaseViewHolder.TYPE_HEADER;
                        break;
                    }
                }

                if (holder == null) {
                    iterator = this.footers.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break search;
                        }

                        baseViewHolder = iterator.next();
                    } while (baseViewHolder.hashCode() != viewType);

                    holder = new BaseRecyclerAdapter.BaseViewHolder(baseViewHolder);
                    holder.viewType = BaseRecyclerAdapter.BaseViewHolder.TYPE_FOOTER;
                }
            }

            // Only non-header, non-footer types reach here: the custom provider if it reports a
            // holder, otherwise the subclass.
            if (holder == null) {
                holder = this.customProvider != null && this.customProvider.hasCustomHolder() ? this.customProvider.createCustomHolder()
                        : this.adapter.createItemViewHolder(parent, viewType);
            }

            // The back-reference lets a footer holder's click handler compute its footer index
            // from live counts.
            if (holder != null) {
                holder.adapter = this.adapter;
            }

            return holder;
        }

        @Override
        public final void setupViewHolder(BaseRecyclerAdapter.BaseViewHolder<T> holder) {
            final BaseRecyclerAdapter.BaseViewHolder<T> baseHolder = holder;
            // Every branch below reads the holder's live adapter position, so stored positions are
            // refreshed on each bind.
            int position = holder.getAdapterPosition();
            if (this.isHeaderPosition(position)) {
                baseHolder.position = position;
                if (this.headerClickListener != null) {
                    baseHolder.headerClickListener = this.headerClickListener;
                    baseHolder.setupClickListener();
                }
            } else if (this.isFooterPosition(position)) {
                // Footer index relative to the first footer; e.g. 2 headers and 5 items put
                // footers at 7, so adapter position 8 gives 1.
                baseHolder.position = position - this.getFooterPosition();
                if (this.marker != null) {
                    baseHolder.marker = this.marker;
                    baseHolder.setupClickListener();
                }
            } else {
                // Example: with 2 headers, adapter position 4 becomes item index 2.
                int itemPosition = position - this.headers.size();
                T item = this.adapter.getItem(itemPosition);
                baseHolder.position = itemPosition;
                baseHolder.item = item;
                if (this.adapter.itemClickListener != null) {
                    baseHolder.itemClickListener = this.adapter.itemClickListener;
                    baseHolder.setupClickListener();
                }

                if (this.adapter.itemLongClickListener != null) {
                    baseHolder.itemLongClickListener = this.adapter.itemLongClickListener;
                    // Created once per holder; it reads baseHolder.item at press time, so a
                    // recycled holder reports the item from its latest bind.
                    if (baseHolder.longClickListener == null) {
                        baseHolder.longClickListener = new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                baseHolder.itemLongClickListener.onItemLongClick(baseHolder.item);
                                // Returning true consumes the long press.
                                return true;
                            }
                        };
                        baseHolder.itemView.setOnLongClickListener(baseHolder.longClickListener);
                    }
                }

                if (this.customProvider == null) {
                    this.adapter.bindItemViewHolder(baseHolder, itemPosition, item);
                }
            }

        }

        @Override
        public final int getItemType(int position) {
            int itemType;
            if (this.isHeaderPosition(position)) {
                // A header's type is its view's hashCode, which createViewHolder matches to find
                // the same view.
                itemType = this.headers.get(position).hashCode();
            } else if (this.isFooterPosition(position)) {
                // Footer types are likewise the footer view's hashCode, indexed from the first
                // footer position.
                itemType = this.footers.get(position - this.getFooterPosition()).hashCode();
            } else {
                // Both branches work with the item index, with the header count already
                // subtracted.
                int itemPosition = position - this.headers.size();
                if (this.customProvider != null) {
                    this.adapter.getItem(itemPosition);
                    itemType = this.customProvider.getCustomViewType();
                } else {
                    itemType = this.adapter.getItemType(itemPosition);
                }
            }

            return itemType;
        }

        private boolean isHeaderPosition(int position) {
            return this.headers.size() != 0 && position < this.headers.size();
        }

        private boolean isFooterPosition(int position) {
            // The footer region starts right after the last item, at headers plus items.
            return this.footers.size() != 0 && position >= this.headers.size() + this.adapter.items.size();
        }

        @Override
        public final void addHeader(final View header) {
            // A new header is appended, so its adapter position is the old header count; e.g. 2
            // headers means insertion at 2. A view already present is ignored.
            final int position = this.headers.size();
            if (!this.headers.contains(header)) {
                this.headers.add(position, header);
                this.postOrRun(new Runnable() {
                    @Override
                    public final void run() {
                        DefaultHeaderFooterManager.this.adapter.notifyItemInserted(position);
                    }
                });
            }
        }

        @Override
        public final void removeHeader(View header) {
            // The index is taken before removal so that a deferred notification still reports
            // where the header was.
            final int position = this.headers.indexOf(header);
            if (position != -1) {
                this.headers.remove(header);
                this.postOrRun(new Runnable() {
                    @Override
                    public final void run() {
                        DefaultHeaderFooterManager.this.adapter.notifyItemRemoved(position);
                    }
                });
            }
        }

        @Override
        public final void addFooter(final View footer) {
            // The runnable adds getFooterPosition when it runs, so a posted notification uses the
            // item count at that moment. Null and duplicate footers are ignored.
            final int position = this.footers.size();
            if (footer != null && !this.footers.contains(footer)) {
                this.footers.add(position, footer);
                this.postOrRun(new Runnable() {
                    @Override
                    public final void run() {
                        DefaultHeaderFooterManager.this.adapter.notifyItemInserted(position + DefaultHeaderFooterManager.this.getFooterPosition());
                    }
                });
            }
        }

        @Override
        public final void removeFooter(View footer) {
            if (this.footers.contains(footer)) {
                // Computed before removal, since removing the last footer would make
                // getFooterPosition return -1. E.g. 2 headers, 5 items and one footer give 7.
                final int position = this.footers.indexOf(footer) + this.getFooterPosition();
                this.footers.remove(footer);
                this.postOrRun(new Runnable() {
                    @Override
                    public final void run() {
                        DefaultHeaderFooterManager.this.adapter.notifyItemRemoved(position);
                    }
                });
            }

        }

        @Override
        public final int getHeaderCount() {
            return this.headers.size();
        }

        @Override
        public final int getFooterCount() {
            return this.footers.size();
        }

        @Override
        public final void setHeaderClickListener(BaseRecyclerAdapter.HeaderClickListener listener) {
            this.headerClickListener = listener;
        }

        final int getFooterPosition() {
            // Returns -1 when there are no footers; otherwise returns the adapter position of the
            // first footer.
            return this.footers.size() == 0 ? -1 : this.headers.size() + this.adapter.items.size();
        }

        // Runs the notification now, or posts it to the attached RecyclerView.
        private void postOrRun(Runnable runnable) {
            // With animations off and no attached RecyclerView, neither branch runs and the
            // notification is not sent.
            if (this.animationsEnabled && this.adapter != null) {
                runnable.run();
            } else if (this.adapter != null && this.adapter.recyclerView != null) {
                this.adapter.recyclerView.post(runnable);
            }

        }
    }

    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Item by default; createViewHolder overwrites it for header and footer holders.
         */
        int viewType = TYPE_ITEM_VIEW;
        /**
         * These values match the literal cases in the onClick switch below.
         */
        protected static int TYPE_HEADER = -257;
        protected static int TYPE_FOOTER = -258;
        protected static int TYPE_ITEM_VIEW = 0;
        BaseRecyclerAdapter<T> adapter;
        public T item;
        ItemMarker marker;
        /**
         * The meaning depends on the type: the item index for items, the footer index for footers
         * and the adapter position for headers. It is -1 until bound.
         */
        protected int position;
        /**
         * Caches child views by id for getView.
         */
        private SparseArray<View> views;
        BaseRecyclerAdapter.HeaderClickListener headerClickListener;
        BaseRecyclerAdapter.ItemClickListener<T> itemClickListener;
        BaseRecyclerAdapter.ItemLongClickListener<T> itemLongClickListener;
        View.OnLongClickListener longClickListener;
        private View.OnClickListener clickListener;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.position = -1;
            this.views = new SparseArray<>();
        }

        /**
         * A lookup that finds nothing is not cached, so a later call retries findViewById. The
         * unchecked cast makes a wrong target type fail with ClassCastException at the caller.
         */
        public final <VT extends View> VT getView(int viewId) {
            View view = this.views.get(viewId);
            if (view == null) {
                view = this.itemView.findViewById(viewId);
                if (view != null) {
                    this.views.put(viewId, view);
                }
            }

            return (VT) view;
        }

        final void setupClickListener() {
            // Installed only once per holder; later binds just update the fields this listener
            // reads at click time.
            if (this.clickListener == null) {
                this.clickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Dispatches on the type fixed when the holder was created.
                        switch (BaseRecyclerAdapter.BaseViewHolder.this.viewType) {
                            case -258:
                                // Footer index from live counts: e.g. adapter position 8 with 2
                                // headers and 5 items gives 1.
                                BaseRecyclerAdapter.BaseViewHolder.this.position = BaseRecyclerAdapter.BaseViewHolder.this.getAdapterPosition();
                                if (BaseRecyclerAdapter.BaseViewHolder.this.adapter != null) {
                                    BaseRecyclerAdapter.BaseViewHolder.this.position = BaseRecyclerAdapter.BaseViewHolder.this.position - BaseRecyclerAdapter.BaseViewHolder.this.adapter.getHeaderCount() - BaseRecyclerAdapter.BaseViewHolder.this.adapter.items.size();
                                }
                                break;
                            case -257:
                                // A header holder only gets this listener when a header listener
                                // was present at bind time.
                                BaseRecyclerAdapter.BaseViewHolder.this.position = BaseRecyclerAdapter.BaseViewHolder.this.getAdapterPosition();
                                BaseRecyclerAdapter.BaseViewHolder.this.headerClickListener.onHeaderClick(v);
                                break;
                            default:
                                // Items report the index stored at the last bind, which
                                // removeItem's range-change notification refreshes for the shifted
                                // rows.
                                BaseRecyclerAdapter.BaseViewHolder.this.itemClickListener.onItemClick(v, BaseRecyclerAdapter.BaseViewHolder.this.position, BaseRecyclerAdapter.BaseViewHolder.this.item);
                                break;
                        }

                    }
                };
                this.itemView.setOnClickListener(this.clickListener);
            }

        }
    }

    public interface ItemLongClickListener<T> {
        void onItemLongClick(T item);
    }

    public interface HeaderClickListener {
        void onHeaderClick(View view);
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
