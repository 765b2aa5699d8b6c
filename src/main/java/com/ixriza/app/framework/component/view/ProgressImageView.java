/*
 * An image view that paints over its image a filled circle and then, depending on progress, either
 * a centred placeholder bitmap or a progress arc with an optional percentage label. Radii depend
 * on the measured size and are set in onMeasure. Drawing happens in onDraw, after the image.
 * setProgress triggers a redraw only when the value changes. Attribute values are read only when
 * the view is created with attributes.
 */
package com.ixriza.app.framework.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixriza.app.framework.component.view.progressimageview.R;

public class ProgressImageView extends AppCompatImageView {

    /**
     * Public, but assigning it directly skips the redraw that setProgress requests; 0 selects the
     * placeholder state, and max is 100.
     */
    public int progress = 0;

    private int max = 100;

    private int outerRadius;
    private int arcRadius;

    private int strokeWidth = 5;
    /**
     * Half a dp rounded to whole pixels; onMeasure uses it to push the arc slightly outward.
     */
    private int borderWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext()
            .getResources().getDisplayMetrics()) + 0.5);
    private static final int defaultFillColor = Color.parseColor("#80000000");
    private int fillColor = defaultFillColor;
    private RectF arcBounds = new RectF();
    private Paint paint;
    private boolean progressEnable;
    private int progressTextColor;
    private int progressTextSize;
    private int progressColor;
    private Bitmap placeHolder;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
            try {
                // Read as a plain integer of pixels, not as a dimension.
                strokeWidth = typedArray.getInt(R.styleable.ProgressImageView_circleStrokeWidth, 4);
                fillColor = typedArray.getColor(R.styleable.ProgressImageView_circleFillColor, Color.parseColor("#80000000"));
                progressEnable = typedArray.getBoolean(R.styleable.ProgressImageView_progressEnable, true);
                progressTextColor = typedArray.getColor(R.styleable.ProgressImageView_progressTextColor, Color.parseColor("#bdbdbd"));
                progressTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressImageView_progressTextSize, (int)
                        (10 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
                progressColor = typedArray.getColor(R.styleable.ProgressImageView_progressColor, Color.parseColor("#0ca25a"));
                int placeHolderResId = typedArray.getResourceId(R.styleable.ProgressImageView_placeHolder, 0);
                // Resource id 0 means no placeholder; the bitmap is decoded once here and reused
                // on every draw.
                if (placeHolderResId > 0) {
                    placeHolder = BitmapFactory.decodeResource(getResources(), placeHolderResId);
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 100 x 80 view gives outerRadius 40; with stroke 4 and a 1 px border,
        // arcRadius is 37, and the 4 px stroke centred on it spans 35 to 39, inside the filled
        // circle.
        outerRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        arcRadius = outerRadius - strokeWidth + borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = width >> 1;
        int centerY = height >> 1;

        if (progress == 0) {
            drawFillCircle(canvas, centerX, centerY);
            if (placeHolder != null) {
                int left = centerX - placeHolder.getWidth() / 2;
                int top = centerY - placeHolder.getHeight() / 2;
                canvas.drawBitmap(placeHolder, left, top, paint);
            }
        } else {
            drawFillCircle(canvas, centerX, centerY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(progressColor);
            // Progress is scaled to degrees, e.g. 25 of 100 gives 90; start angle 270 is the top,
            // and positive sweeps run clockwise.
            float angle = progress * 1.0f / max * 360;
            arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
            canvas.drawArc(arcBounds, 270, angle, false, paint);

            if (progressEnable) {
                // The integer cast truncates the percentage, e.g. progress 67 gives "67%".
                String progressText = (int) (progress * 1.0f / max * 100) + "%";
                if (!TextUtils.isEmpty(progressText)) {
                    paint.setColor(progressTextColor);
                    paint.setTextSize(progressTextSize);
                    paint.setStrokeWidth(0);
                    // The text is centred horizontally by half its width; since ascent is
                    // negative, subtracting half of ascent plus descent puts the text's vertical
                    // middle on centerY.
                    canvas.drawText(progressText, centerX - paint.measureText(progressText) / 2,
                            centerY - (paint.ascent() + paint.descent()) / 2, paint);
                }
            }
        }
    }

    private void drawFillCircle(Canvas canvas, int centerX, int centerY) {
        // Style, width and colour are reset because the shared paint may still hold the arc or
        // text settings from a previous draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    public void setProgressEnable(boolean progressEnable) {
        this.progressEnable = progressEnable;
    }

    public void setProgress(int progress) {
        // Unchanged values skip invalidate, avoiding redundant redraws.
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }
}
