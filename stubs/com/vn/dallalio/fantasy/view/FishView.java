// Stand-in for the maker's com.vn.dallalio.fantasy.view.FishView (not served).
// Draws one fish swimming back and forth across the view, moved by its FishFragment's swim time.
package com.vn.dallalio.fantasy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import fantasy.graphics.animation.aquarium.fragment.FishFragment;

public class FishView extends View {
    private static final long CROSSING_MS = 8000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tail = new Path();
    private FishFragment fish;

    public FishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF8C00);
    }

    public void setFish(FishFragment fish) {
        this.fish = fish;
        if (fish != null) {
            fish.attachView(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fish == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long t = fish.getSwimTime() % (2 * CROSSING_MS);
        boolean toRight = t < CROSSING_MS;
        float progress = (toRight ? t : 2 * CROSSING_MS - t) / (float) CROSSING_MS;
        float size = Math.min(getHeight() / 3f, getWidth() / 6f);
        float x = size + progress * (getWidth() - 2 * size);
        float y = getHeight() / 2f + (float) Math.sin(fish.getSwimTime() / 600.0) * getHeight() / 6f;
        float dir = toRight ? 1 : -1;
        canvas.drawOval(x - size / 2, y - size / 4, x + size / 2, y + size / 4, paint);
        tail.reset();
        tail.moveTo(x - dir * size / 2.5f, y);
        tail.lineTo(x - dir * size, y - size / 4);
        tail.lineTo(x - dir * size, y + size / 4);
        tail.close();
        canvas.drawPath(tail, paint);
    }
}
