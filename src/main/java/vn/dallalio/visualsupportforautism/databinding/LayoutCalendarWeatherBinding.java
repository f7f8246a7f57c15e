/*
 * Exposes the weather calendar layout's root LinearLayoutCompat and its RecyclerView as final
 * fields, so callers reach both views without lookups; a subclass passes them in already resolved.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutCalendarWeatherBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both views are set only here and are final, so they stay the same for the binding's lifetime.
   */
  protected LayoutCalendarWeatherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat container, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
  }

}
