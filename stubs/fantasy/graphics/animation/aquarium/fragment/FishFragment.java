// Stand-in for the maker's FishFragment (fantasy.graphics.animation.aquarium.fragment),
// not served. A headless fragment that keeps the fish's swim time and, while resumed, ticks it
// forward and redraws the FishView that was given it.
package fantasy.graphics.animation.aquarium.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class FishFragment extends Fragment {
    private static final long FRAME_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            swimTime += FRAME_MS;
            View view = fishView == null ? null : fishView.get();
            if (view != null) {
                view.invalidate();
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };
    private WeakReference<View> fishView;
    private long swimTime;

    /** Called by FishView.setFish: the view redrawn on each tick. */
    public void attachView(View view) {
        fishView = new WeakReference<>(view);
    }

    /** Milliseconds the fish has swum so far. */
    public long getSwimTime() {
        return swimTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, FRAME_MS);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        fishView = null;
        super.onDestroy();
    }
}
