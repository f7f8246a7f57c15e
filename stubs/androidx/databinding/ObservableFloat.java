// Stand-in for androidx.databinding.ObservableFloat (AndroidX data-binding runtime, not served by the registry).
package androidx.databinding;

/** A float value that notifies its observers when it is set to another value. */
public class ObservableFloat extends BaseObservable {
    /**
     * Unlike AndroidX, no get() reads the value back.
     */
    private float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
