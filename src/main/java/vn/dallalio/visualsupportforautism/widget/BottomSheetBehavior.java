/*
 * Subclass of Material's BottomSheetBehavior used through app:layout_behavior. from returns it
 * already cast, and callbacks are accepted through an interface whose methods may be left out.
 * Each such callback is wrapped in Material's own callback type.
 */
package vn.dallalio.visualsupportforautism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material's bottom sheet behavior with a callback interface whose methods are optional, and
 * isHidden telling whether the sheet may be hidden (app:behavior_hideable). Layouts name this class
 * in app:layout_behavior.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    /**
     * CoordinatorLayout creates behaviors named in layouts through this two-argument constructor.
     */
    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // The cast succeeds only when the view's layout names this class. A plain Material
        // behavior throws ClassCastException here.
        return (BottomSheetBehavior<V>) com.google.android.material.bottomsheet.BottomSheetBehavior.from(view);
    }

    public boolean isHidden() {
        // This reports the hideable setting, not whether the sheet is currently in the hidden
        // state.
        return isHideable();
    }

    public void addBottomSheetCallback(final BottomSheetCallback callback) {
        // Each call registers a new wrapper that forwards both events to the given callback.
        addBottomSheetCallback(new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    public interface BottomSheetCallback {
        default void onStateChanged(View bottomSheet, int newState) {
        }

        default void onSlide(View bottomSheet, float slideOffset) {
        }
    }
}
