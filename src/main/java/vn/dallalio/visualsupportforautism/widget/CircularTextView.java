/*
 * Text view that always measures as a square and draws a filled circle inside a ring before
 * drawing its text. The three colour and width setters store values in pixels or ARGB and redraw
 * the view.
 */
package vn.dallalio.visualsupportforautism.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A square text view drawn as a filled circle inside a ring of the stroke colour.
 */
public class CircularTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    private int strokeColor;
    /**
     * Both colours start as 0, which is fully transparent, until their setters run.
     */
    private int solidColor;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An 80×40 measurement becomes 80×80.
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    public void draw(Canvas canvas) {
        // Because the view is square, half the width serves as both the centre coordinate and the
        // radius.
        float radius = getWidth() / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(solidColor);
        // The solid circle is smaller by strokeWidth, so the outer circle shows as a ring of that
        // width.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        // The text is drawn last, on top of both circles.
        super.draw(canvas);
    }

    /** Colour strings as Color.parseColor reads them, e.g. "#FF0000". */
    public void setStrokeColor(String color) {
        // An unknown colour string makes parseColor throw IllegalArgumentException.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }

    public void setStrokeWidth(int dp) {
        // At a density of 3, a width of 2 dp becomes 6 px.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }
}
