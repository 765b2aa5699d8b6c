/*
 * Arranges children in rows that wrap, running left to right or right to left when rtl is set,
 * with spacing between items and between rows. It can also build its own single-line TextView
 * children from an Adapter. onMeasure decides where rows break, records each row's first child
 * index and each row's height, and folds horizontalSpacing into child margins. onLayout replays
 * those lists and margins to place the children, so it depends on the measure pass before it.
 * setAdapter or populate rebuilds the children from the adapter's items, reusing existing children
 * by index.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FlowLayout extends ViewGroup {

  private boolean rtl = false;
  /**
   * Child indices that begin each row, in row order; filled by onMeasure and read by onLayout to
   * know when to go back to the start edge.
   */
  private ArrayList<Integer> lineStartIndices = new ArrayList<>();
  /**
   * Height of each finished row (tallest child plus its vertical margins), in row order, so entry
   * k belongs to the row starting at lineStartIndices entry k.
   */
  private ArrayList<Integer> lineHeights = new ArrayList<>();
  /**
   * Children whose margins currently hold horizontalSpacing, mapped to the rtl value it was added
   * with.
   */
  private final WeakHashMap<View, Boolean> spacedChildren = new WeakHashMap<>();

  private int lineSpacing = 0;
  private int horizontalSpacing = 0;
  /**
   * Fraction of the content width below which a child counts as small; a small child that
   * overflows a nearly full row moves to a new row instead of being squeezed. At 0.2 and a 1000px
   * content width the threshold is 200px.
   */
  private float boundaryChildMaxWidthRatio = 0.2f;
  /**
   * Item padding is applied to every adapter-built child on each populate.
   */
  private int itemPaddingHorizontal = 0;
  private int itemPaddingVertical = 0;
  /**
   * -1 means adapter-built children get no background.
   */
  private int itemBackgroundRes = -1;

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The FlowLayout styleable also holds the design library's itemSpacing/lineSpacing, so the
    // entries are read by their named indices. Absent attributes keep the field defaults.
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);
    try {
      rtl = ta.getBoolean(R.styleable.FlowLayout_flowRtl, rtl);
      lineSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, lineSpacing);
      horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, horizontalSpacing);
      itemPaddingHorizontal = ta.getDimensionPixelSize(R.styleable.FlowLayout_flowItemPaddingHorizontal, itemPaddingHorizontal);
      itemPaddingVertical = ta.getDimensionPixelSize(R.styleable.FlowLayout_flowItemPaddingVertical, itemPaddingVertical);
      itemBackgroundRes = ta.getResourceId(R.styleable.FlowLayout_flowItemBackground, itemBackgroundRes);
    } finally {
      ta.recycle();
    }
  }

  /**
   * Tracks in maxChildWidth the x where the current row ends and in maxHeight the total height of
   * finished rows. Each child is measured twice: first with no width used to judge wrapping, then
   * with its row offset as used width, so a child that stays on a crowded row is capped at the
   * width left. The measured width is the widest row plus padding, at least the suggested minimum;
   * the height is the rows and row spacing plus padding.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int widthPadding;
    int heightPadding;

    int maxWidth;
    int maxHeight;

    final int paddingLeft      = getPaddingLeft();
    final int paddingTop       = getPaddingTop();
    final int paddingRight     = getPaddingRight();
    final int paddingBottom    = getPaddingBottom();

    final int widthSize        = MeasureSpec.getSize(widthMeasureSpec);

    widthPadding               = paddingLeft + paddingRight;
    heightPadding              = paddingTop  + paddingBottom;

    final int minWidth         = getSuggestedMinimumWidth();
    final int minHeight        = getSuggestedMinimumHeight();
    final int count            = this.getChildCount();

    maxWidth = widthSize - widthPadding;
    // the total height starts from the suggested minimum height
    maxHeight = minHeight;

    // Width threshold for the small-child wrap rule below.
    int halfAvailableWidth = (int) (maxWidth * boundaryChildMaxWidthRatio);

    // x offset of the child being measured
    int lineStartX             = minWidth;
    // widest row so far, used as the measured width
    int maxLineWidth           = 0;
    int maxChildWidth          = 0;
    int maxChildHeightForLine  = 0;
    int childWidth             = 0;

    // Rebuilt on every pass because onLayout reads them.
    lineStartIndices.clear();
    lineHeights.clear();

    for(int i = 0; i < count; i += 1) {
      final View child = getChildAt(i);
      if(child != null && child.getVisibility() != GONE) {
        final MarginLayoutParams lp    = (MarginLayoutParams)child.getLayoutParams();
        // Spacing from the previous pass is taken out; it is added back below if the child does
        // not start a row.
        final Boolean spacedRtl        = spacedChildren.remove(child);
        if (spacedRtl != null) {
          if (spacedRtl) {
            lp.rightMargin -= horizontalSpacing;
          } else {
            lp.leftMargin -= horizontalSpacing;
          }
        }
        final int horizontalMargin     = lp.leftMargin + lp.rightMargin;
        final int verticalMargin       = lp.topMargin  + lp.bottomMargin;

        // The first measure gives the child's natural width for the wrap test; heightUsed is the
        // total of finished rows.
        this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, maxHeight);
        childWidth  = child.getMeasuredWidth();

        // a small child that does not fit the small rest of the line starts a new line
        if (maxWidth - maxChildWidth - horizontalMargin < halfAvailableWidth
            && childWidth < halfAvailableWidth && childWidth > maxWidth - maxChildWidth - horizontalMargin) {
          // Closes the current row, recording its height and adding it with one lineSpacing.
          // Example: content width 1000, threshold 200, row ending at 900 with zero margins leaves
          // 100; a 150px child wraps here, while a 400px child fails the second test, stays on the
          // row and is measured below to at most 100px.
          addLineHeight(maxChildHeightForLine);
          maxHeight += lineSpacing + maxChildHeightForLine;
          lineStartX = 0;
        } else {
          // Continues the same row, starting where the previous child ended.
          lineStartX = maxChildWidth;
        }

        // The second measure uses the row offset as used width, limiting the child to the space
        // left on the row.
        this.measureChildWithMargins(child, widthMeasureSpec, lineStartX, heightMeasureSpec, maxHeight);

        // The row starts with this child; its index tells onLayout to reset x before it.
        if (lineStartX == 0) {
          if (!lineStartIndices.contains(i)) {
            lineStartIndices.add(i);
          }
          maxChildHeightForLine = child.getMeasuredHeight() + verticalMargin;
          // A child narrower than the row keeps the row open; one that fills the width closes the
          // row at once, and with maxChildWidth at 0 the next child starts a new row.
          if (child.getMeasuredWidth() + horizontalMargin < maxWidth) {
            maxChildWidth = lineStartX + (child.getMeasuredWidth() + horizontalMargin);
            // The last child closes its row without adding lineSpacing.
            if (i == count - 1) {
              addLineHeight(maxChildHeightForLine);
              maxHeight += maxChildHeightForLine;
            }
          } else {
            addLineHeight(maxChildHeightForLine);
            maxHeight += lineSpacing + maxChildHeightForLine;
            maxChildWidth = lineStartX;
          }
        } else {
          // The row's height is the tallest child seen on it so far.
          maxChildHeightForLine = Math.max(maxChildHeightForLine, child.getMeasuredHeight() + verticalMargin);
          // spacedChildren marks that horizontalSpacing has been folded into the margins, so it is
          // taken out again at the next measure pass.
          // The spacing goes on the side facing the previous child.
          int extraLeftMargin = rtl ? 0 : horizontalSpacing;
          int extraRightMargin = rtl ? horizontalSpacing : 0;
          lp.leftMargin = extraLeftMargin + lp.leftMargin;
          lp.rightMargin = extraRightMargin + lp.rightMargin;
          spacedChildren.put(child, rtl);
          int extraCalculateHorizontalMargin = lp.leftMargin + lp.rightMargin;
          // Reaching the right edge closes the row; resetting maxChildWidth to 0 makes the next
          // child start a new row at x 0.
          if (child.getMeasuredWidth() + lineStartX + extraCalculateHorizontalMargin >= maxWidth) {
            maxHeight += lineSpacing + maxChildHeightForLine;
            addLineHeight(maxChildHeightForLine);
            maxChildWidth = 0;
            maxChildHeightForLine = 0;
          } else {
            maxChildWidth = lineStartX + (extraCalculateHorizontalMargin + child.getMeasuredWidth());
            if (i == count - 1) {
              addLineHeight(maxChildHeightForLine);
              maxHeight += maxChildHeightForLine;
            }
          }
        }
        // Row width includes the spacing just folded into the margins.
        maxLineWidth = Math.max(maxLineWidth, lineStartX + lp.leftMargin + lp.rightMargin + child.getMeasuredWidth());
      }
    }

    final int measuredWidth  = resolveSizeAndState(Math.max(maxLineWidth + widthPadding, minWidth), widthMeasureSpec, 0);
    final int measuredHeight = resolveSizeAndState(maxHeight + heightPadding, heightMeasureSpec, 0);

    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * Places children from the start edge using the margins and row data left by onMeasure. In LTR a
   * child's left is x plus its left margin and x then moves past its right margin; in RTL x walks
   * leftward from the right padding edge and the child's right edge sits at x minus its right
   * margin. Children without MarginLayoutParams are skipped.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int paddingLeft      = getPaddingLeft();
    final int paddingRight     = getPaddingRight();
    final int paddingTop       = getPaddingTop();
    final int count            = this.getChildCount();

    int x = rtl ? getWidth() - paddingRight : paddingLeft;
    int y = paddingTop;

    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);

      if(this.checkLayoutParams(child.getLayoutParams())) {

        int childWidth;
        int childHeight;

        final MarginLayoutParams lp    = (MarginLayoutParams)child.getLayoutParams();

        childWidth  = child.getMeasuredWidth ();
        childHeight = child.getMeasuredHeight();

        int top = lp.topMargin + y;
        int left;
        if (rtl) {
          left = x + (-childWidth - lp.rightMargin);
        } else {
          left = x + lp.leftMargin;
        }
        // GONE children are not laid out and do not move x, but the row check below still runs for
        // them, so a row break right after a gone child is still taken.
        if (child.getVisibility() != GONE) {
          child.layout(left, top, childWidth + left, childHeight + top);
        }

        // The next child begins a row: x returns to the start edge and y moves down by this row's
        // height, the lineHeights entry one before the next row's position, plus lineSpacing.
        if (lineStartIndices.contains(i + 1)) {
          x = rtl ? getWidth() - paddingRight : paddingLeft;
          int index = lineStartIndices.indexOf(i+1);
          if (index - 1 >= 0 && index - 1 < lineHeights.size()) {
            y += lineHeights.get(index - 1) + lineSpacing;
          }
        } else if (child.getVisibility() != GONE) {
          if(rtl) {
            x = child.getLeft() - lp.leftMargin;
          } else {
            x = child.getRight() + lp.rightMargin;
          }
        }
      }
    }
  }

  /**
   * Takes effect at the next measure and layout; no layout is requested here.
   */
  public void setRtl(boolean rtl) {
    this.rtl = rtl;
  }

  private void addLineHeight(int height) {
    lineHeights.add(height);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // onLayout also uses this to skip children whose params are not MarginLayoutParams.
    return ((p instanceof MarginLayoutParams));
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    // The given params' size and margins are not carried over: the result is always WRAP_CONTENT
    // both ways with zero margins.
    return generateDefaultLayoutParams();
  }

  public void setBoundaryChildMaxWidthRatio(float boundaryChildMaxWidthRatio) {
    this.boundaryChildMaxWidthRatio = boundaryChildMaxWidthRatio;
  }

  /**
   * Holds the items shown as children and an optional click listener; flowLayout is set by
   * setAdapter. textColor and textSize start at -1 and are filled in by the first populate, then
   * reused for later children.
   */
  public static class Adapter<T> {

    public FlowLayout flowLayout;
    public List<T> items = new ArrayList<>();
    int textColor = -1;
    int textSize = -1;
    public ItemClickListener<T> listener;

    public final int getCount() {
      return items == null ? 0 : items.size();
    }

    public String getText(T item) {
      // Only String items have text; any other item gives null, which leaves its child empty.
      return item == null ? null : item instanceof String ? (String) item : null;
    }

    final T getItem(int index) {
      // An out-of-range index gives null; populateChildren relies on this for children past the
      // item count.
      return index < 0 || index >= getCount() ? null : items.get(index);
    }

    public interface ItemClickListener<T> {

      void onItemClick(T item);

    }

  }

  private Adapter adapter;

  /**
   * Requires a non-null adapter. Links it back to this layout, whose item padding and background
   * populateChildren reads through it, then builds the children at once.
   */
  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
    this.adapter.flowLayout = this;
    this.populateChildren();
  }

  /**
   * Rebuilds the children from the adapter's current items; does nothing without an adapter.
   */
  public static void populate(FlowLayout flowLayout) {
    flowLayout.populateChildren();
  }

  /**
   * Walks max(child count, item count) indices, reusing the child at each index or adding a
   * TextView, styling it and setting its text, then removing children past the item count.
   * Example: 3 children and 1 item; index 1 is removed, index drops back to 0 and maxCount to 2,
   * so the next step sees the former third child at index 1 and removes it too, leaving 1 child.
   */
  private void populateChildren() {
    if (adapter != null) {
      final int count = adapter.getCount();
      int maxCount = Math.max(this.getChildCount(), count);

      for (int index = 0; index < maxCount; index++) {

        final Adapter adp = adapter;
        final Object item = adp.getItem(index);
        View itemView = index < this.getChildCount() ? this.getChildAt(index) : null;

        if (itemView == null) {
          itemView = new TextView(getContext());
          final ViewGroup parentView = (ViewGroup) itemView.getParent();
          if (parentView != null) {
            parentView.removeView(itemView);
          }
          this.addView(itemView);
        }

        if (itemView != null && adp.listener != null) {
          final int i = index;
          // The index is captured and the item is looked up at click time, so a click reports
          // whatever item sits at that position then.
          itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
              adp.listener.onItemClick(adp.getItem(i));
            }

          });
        }

        if (itemView != null) {
          if (adp.flowLayout != null) {
            itemView.setPadding(adp.flowLayout.itemPaddingHorizontal, adp.flowLayout.itemPaddingVertical
                    , adp.flowLayout.itemPaddingHorizontal, adp.flowLayout.itemPaddingVertical);
            if (adp.flowLayout.itemBackgroundRes != -1) {
              itemView.setBackgroundResource(adp.flowLayout.itemBackgroundRes);
            }
          }

          if (itemView != null && itemView instanceof TextView) {
            TextView itemTextView = (TextView) itemView;
            if (itemView.getContext() != null) {
              // The color is resolved once from the theme and kept on the adapter.
              if (adapter.textColor == -1) {
                adapter.textColor = itemView.getResources().getColor(NewsUtils.resolveResourceId(itemView.getContext()
                        .getTheme(), com.ixriza.news.base.R.attr.uitheme_color_2));
              }
              if (adapter.textSize == -1) {
                // setTextSize(float) reads this value in sp.
                adapter.textSize = 14;
              }
              itemTextView.setTextSize(adapter.textSize);
              itemTextView.setTextColor(adapter.textColor);
              String text = adp.getText(item);
              // Null or empty text clears a reused child's previous text.
              if (!TextUtils.isEmpty(text))
                itemTextView.setText(text);
              else
                itemTextView.setText(null);
              itemTextView.setLines(1);
              itemTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
          }
        }

        // Children past the item count are styled above and only then removed.
        if (index >= count) {
          this.removeViewAt(index);
          // the following children moved down by one
          index--;
          maxCount--;
        }

      }
    }
  }
}
