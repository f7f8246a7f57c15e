// Stand-in for the maker's vn.dallalio.tuning_bar_view.View.TuningSliderView (not served).
// A discrete horizontal slider over 0..100 in steps of 1: dragging or tapping moves the thumb
// to the nearest step and reports the change to the position-change listener.
package vn.dallalio.tuning_bar_view.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TuningSliderView extends android.view.View {
    public interface OnPositionChangeListener {
        void onPositionChanged(TuningSliderView slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int value = MIN_VALUE;
    private OnPositionChangeListener listener;

    public TuningSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (32 * density));
    }

    /** Moves the thumb to the step nearest the value; the change is not from the user. */
    public void setValue(float value, boolean animate) {
        moveTo(Math.round(value), false);
    }

    /** 0 at the minimum, 1 at the maximum. */
    public float getPosition() {
        return positionOf(value);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = getPaddingLeft() + thumbRadius();
                float width = getWidth() - getPaddingRight() - thumbRadius() - left;
                float position = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - left) / width));
                moveTo(Math.round(MIN_VALUE + position * (MAX_VALUE - MIN_VALUE)), true);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int newValue, boolean fromUser) {
        newValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue));
        if (newValue == value) {
            return;
        }
        int oldValue = value;
        value = newValue;
        invalidate();
        if (listener != null) {
            listener.onPositionChanged(this, fromUser, positionOf(oldValue), positionOf(newValue), oldValue, newValue);
        }
    }

    private static float positionOf(int value) {
        return (value - MIN_VALUE) / (float) (MAX_VALUE - MIN_VALUE);
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        float y = getHeight() / 2f;
        float x = left + getPosition() * (right - left);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(x, y, right, y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }
}
