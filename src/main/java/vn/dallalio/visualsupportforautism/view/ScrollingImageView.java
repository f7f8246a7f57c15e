/*
 * Draws a horizontal strip of bitmaps and, while running, shifts it by the absolute speed each
 * frame, repainting through postInvalidateOnAnimation. The constructor reads styled attributes:
 * src is either a typed array of drawables, each repeated by its imageRepeat weight and then
 * sampled at random into sequenceLength indices, or a single drawable. Every loaded bitmap is
 * scaled to an imgSize square. onDraw walks the indices from currentIndex, drops bitmaps that have
 * scrolled fully past the left edge, and tiles bitmaps until the clip width is filled. A negative
 * speed mirrors each drawing position, so the strip moves the other way.
 */
package vn.dallalio.visualsupportforautism.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vn.dallalio.visualsupportforautism.R;

public class ScrollingImageView extends View {

    /**
     * A bitmap loader that simply loads bitmaps from the resources.
     */
    public static ScrollingImageViewBitmapLoader bitmapLoader = new ScrollingImageViewBitmapLoader() {

        @Override
        public Bitmap loadBitmap(Context context, int resourceId) {
            // BitmapFactory returns null when the resource cannot be decoded as a bitmap.
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
    };

    /** Tuỳ chỉnh size của view */
    private int imgSize;

    /**
     * Bitmap list.
     */
    private List<Bitmap> bitmaps;
    /** Indices in the bitmap list which make up our scrolling sequence. */
    private int[] indices;
    /** Current position in the scroll. */
    private float scrollOffset;
    /** Current index into the {@link #indices} array. */
    private int currentIndex = 0;

    /**
     * True if we're animating right now.
     */
    private boolean running;

    /**
     * Reused on every frame: onDraw fills it from the canvas, and computeX reads its width when
     * mirroring.
     */
    private Rect clipBounds;

    /**
     * Pixel offset in X for each animation tick.
     */
    private float speed;

    /**
     * Height of this image list.
     */
    private int imageHeight = 0;

    public ScrollingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This dimension is only the fallback used when the imageSize attribute is absent.
        this.imgSize = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        this.clipBounds = new Rect();
        scrollOffset = 0.0f;

        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ScrollingImageView, 0, 0);
        // With the default of 0 the view starts scrolling on construction; any other value keeps
        // it still until start() is called.
        int automatic=0;
        try {
            automatic = attributes.getInt(R.styleable.ScrollingImageView_automatic, 0);
            imgSize = (int) attributes.getDimension(R.styleable.ScrollingImageView_imageSize, imgSize);
            // The value is applied once per drawn frame in onDraw, so the real speed depends on
            // the frame rate.
            speed = attributes.getDimension(R.styleable.ScrollingImageView_pixelsPerSecond, 10);
            int seqSize = attributes.getInt(R.styleable.ScrollingImageView_sequenceLength, 1000);
            int repeatArrayId = attributes.getResourceId(R.styleable.ScrollingImageView_imageRepeat, 0);
            int[] repeat = new int[0];
            if (repeatArrayId > 0) {
                repeat = getResources().getIntArray(repeatArrayId);
            }
            int type = isInEditMode() ? TypedValue.TYPE_STRING : attributes.peekValue(R.styleable.ScrollingImageView_src).type;
            if (type == TypedValue.TYPE_REFERENCE) {
                int id = attributes.getResourceId(R.styleable.ScrollingImageView_src, 0);
                TypedArray array = getResources().obtainTypedArray(id);
                try {
                    // The summed weights serve only as the list's initial capacity.
                    int length = repeat.length;
                    int repeatTotal = 0;
                    for (int i = 0; i < length; i++) {
                        repeatTotal += repeat[i];
                    }
                    bitmaps = new ArrayList<Bitmap>(Math.max(array.length(), repeatTotal));
                    for (int i = 0; i < array.length(); i++) {
                        // Example: with two images and repeat {3, 0}, the first is added 3 times
                        // and the second max(1, 0) = 1 time; images past the end of repeat are
                        // added once.
                        int rep = (repeat.length > 0) && (i < repeat.length) ?
                                Math.max(1, repeat[i])
                                :
                                1;
                        int resId = array.getResourceId(i, 0);
                        Bitmap bitmap = bitmapLoader.loadBitmap(getContext(), resId);
                        bitmap = scaleBitmap(bitmap, imgSize, imgSize);
                        for (int j = 0; j < rep; j++) {
                            bitmaps.add(bitmap);
                        }
                        // Since every bitmap is scaled to imgSize square, the view's height ends
                        // up equal to imgSize.
                        imageHeight = Math.max(bitmap.getHeight(), imageHeight);
                    }
                    Random random = new Random();
                    indices = new int[seqSize];
                    for (int i = 0; i < indices.length; i++) {
                        // Indices are drawn uniformly from the list, which holds duplicates, so
                        // with the example above the first image is picked with probability 3/4.
                        indices[i] = random.nextInt(bitmaps.size());
                    }
                } finally {
                    array.recycle();
                }
            } else if (type == TypedValue.TYPE_STRING) {
                int resId = attributes.getResourceId(R.styleable.ScrollingImageView_src, 0);
                Bitmap bitmap = bitmapLoader.loadBitmap(getContext(), resId);
                // A null bitmap leaves the list empty, which makes onDraw return before it reads
                // indices.
                if (bitmap != null) {
                    bitmap = scaleBitmap(bitmap, imgSize, imgSize);
                    bitmaps = Collections.singletonList(bitmap);
                    indices = new int[] {0};
                    imageHeight = bitmaps.get(0).getHeight();
                } else {
                    bitmaps = Collections.emptyList();
                }
            }
        } finally {
            attributes.recycle();
        }

        if (automatic == 0) {
            start();
        }
    }

    /**
     * Maps a position in the scrolling sequence to a bitmap through the indices array.
     */
    private Bitmap getBitmap(int index) {
        return bitmaps.get(indices[index]);
    }

    /**
     * Example: with a clip width of 500, a bitmap width of 100 and x = 0, a negative speed draws
     * the bitmap at x = 400, at the right edge.
     */
    private float computeX(float width, float x) {
        if (speed < 0) {
            return clipBounds.width() - width - x;
        }
        return x;
    }

    private Bitmap scaleBitmap(Bitmap bmp, final int width, final int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, false);
    }

    /**
     * Only the first call schedules a frame, and onDraw reschedules itself afterwards while
     * running stays true.
     */
    public void start() {
        if (!running) {
            running = true;
            postInvalidateOnAnimation();
        }
    }

    public int getImgSize() {
        return imgSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || bitmaps.isEmpty()) {
            return;
        }

        // Get the current clip bounds
        canvas.getClipBounds(clipBounds);

        // Skip any completely off-screen elements of our view
        while (scrollOffset <= -getBitmap(currentIndex).getWidth()) {
            // Example: with offset -130 and a 100-pixel bitmap, the offset becomes -30 and the
            // index moves on, wrapping at the end of indices.
            scrollOffset += getBitmap(currentIndex).getWidth();
            currentIndex = (currentIndex + 1) % indices.length;
        }

        // Draw as many elements as possible in the given width
        float curSpriteX = scrollOffset;
        // Stops once the next bitmap would start at or past the clip width; the modulo wraps the
        // index past the end of the sequence.
        for (int i = 0; curSpriteX < clipBounds.width(); i++) {
            Bitmap bitmap = getBitmap((currentIndex + i) % indices.length);
            float width = bitmap.getWidth();
            canvas.drawBitmap(bitmap, computeX(width, curSpriteX), 0.0f, null);
            curSpriteX += width;
        }

        // The offset always decreases by the absolute speed, because computeX alone handles the
        // direction.
        if (running && speed != 0) {
            // Advance the current offset
            scrollOffset -= Math.abs(speed);

            // Kick off the next frame
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the measure spec and is 0 when no bitmap was loaded.
        final int height = imageHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * Set Tùy chỉnh size của view.
     *
     * @param imgSize đơn vị px.
     */
    public void setImgSize(int imgSize) {
        // Bitmaps already scaled in the constructor are not rescaled, and no new layout is
        // requested.
        this.imgSize = imgSize;
    }

    /**
     * Set tốc độ scroll.
     *
     * @param speed pixels/animation tick, tính theo px.
     */
    public void setSpeed(final float speed) {
        // A negative value mirrors the drawing direction through computeX.
        this.speed = speed;
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
