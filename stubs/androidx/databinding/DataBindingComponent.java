// Stand-in for androidx.databinding.DataBindingComponent (AndroidX data-binding runtime, not served by the registry).
package androidx.databinding;

/** Supplies instance binding adapters to the generated bindings; the app declares none. */
public interface DataBindingComponent {
}
