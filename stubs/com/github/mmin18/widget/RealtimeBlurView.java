// Stand-in for com.github.mmin18.widget.RealtimeBlurView (mmin18's RealtimeBlurView library, not served).
// Blurs nothing: it covers what lies behind it with the library's default translucent white overlay.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    /**
     * Ignores attrs, whereas the library reads its blur radius and overlay colour from them.
     */
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(OVERLAY_COLOR);
    }
}
