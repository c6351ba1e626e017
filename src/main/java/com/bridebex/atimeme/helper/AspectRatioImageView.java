package com.bridebex.atimeme.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bridebex.atimeme.R;

/*

The default for this example code is square. You can set the ratio, and which measurement
(width or height) that it's based off of in the attributes in XML:

        <com.bridebex.atimeme.helper.AspectRatioImageView
            android:id="@+id/imageView"
            android:layout_width="match_parent"
            android:layout_height="wrap_content"
            app:aspectRatio="1.77"
            app:aspectRatioEnabled="true"
            app:dominantMeasurement="width" />

A value of one means that whatever you make the dominant measurement, the other will match. A value
of two means that with dominantMeasurement="height", a height of 100px sets the width to 200px. With
dominantMeasurement="width", the width controls the height: a width of 100px sets the height to 50px.
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * These are the only values setDominantMeasurement accepts.
     */
    public static final int MEASUREMENT_WIDTH = 0;
    public static final int MEASUREMENT_HEIGHT = 1;

    private static final float DEFAULT_ASPECT_RATIO = 1.0f;
    private static final boolean DEFAULT_ASPECT_RATIO_ENABLED = false;
    private static final int DEFAULT_DOMINANT_MEASUREMENT = MEASUREMENT_WIDTH;
    private Path path;
    private RectF rect;
    /**
     * Corner radius in pixels used by onDraw to clip the view to a rounded rectangle.
     */
    private float radius = 30f;

    private float aspectRatio;
    private boolean aspectRatioEnabled;
    private int dominantMeasurement;

    /**
     * The other constructors chain here, so init runs again after this one and replaces path each
     * time.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // XML Attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // Indices 0, 1 and 2 are positions in R.styleable.AspectRatioImageView and must match that
        // array's order.
        aspectRatio = a.getFloat(0, DEFAULT_ASPECT_RATIO);
        aspectRatioEnabled = a.getBoolean(1, DEFAULT_ASPECT_RATIO_ENABLED);
        dominantMeasurement = a.getInt(2, DEFAULT_DOMINANT_MEASUREMENT);
        a.recycle();
    }

    public AspectRatioImageView(Context context) {
        this(context, null);
        init();
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth and getMeasuredHeight hold this pass's values
        // before they are overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!aspectRatioEnabled) return;

        int newWidth, newHeight;
        switch (dominantMeasurement) {
            case MEASUREMENT_HEIGHT:
                newHeight = getMeasuredHeight();
                // Height 100 with ratio 2 gives width 200.
                newWidth = (int) (newHeight * aspectRatio);
                break;
            case MEASUREMENT_WIDTH:
                newWidth = getMeasuredWidth();
                // Width 100 with ratio 2 gives height 50. A ratio of 0 makes this float division
                // infinite, and the int cast then yields Integer.MAX_VALUE.
                newHeight = (int) (newWidth / aspectRatio);
                break;
            default:
                // Reachable only through an XML value, because setDominantMeasurement rejects
                // anything else.
                throw new IllegalStateException("Unknown measurement with ID " +
                        dominantMeasurement);
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * @return this view's aspect ratio
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * @param aspectRatio the new aspect ratio for this view. Invalidates the layout if
     *                    aspectRatioEnabled is true
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatioEnabled)
            requestLayout();
    }

    /**
     * @return true if the aspect ratio overrides the layout, otherwise false
     */
    public boolean getAspectRatioEnabled() {
        return this.aspectRatioEnabled;
    }

    /**
     * This can only switch the ratio on; nothing here switches it off again.
     */
    public void setAspectRatioEnabled() {
        this.aspectRatioEnabled = true;
        requestLayout();
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    public void setDominantMeasurement(int dominantMeasurement) {
        if (dominantMeasurement == MEASUREMENT_HEIGHT || dominantMeasurement == MEASUREMENT_WIDTH) {
            this.dominantMeasurement = dominantMeasurement;
            requestLayout();
        } else {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
    }

    private void init() {
        this.path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to the current bounds with rounded corners before super draws the image, so the
        // image's corners are cut off.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
