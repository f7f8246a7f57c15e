/*
 * Abstract binding for a calendar weather item: it exposes the weather TextView and ImageView and
 * holds the WeatherModel that the subclass's setModel stores. The constructor takes the text view
 * first and the icon second.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.calendar.models.WeatherModel;

public abstract class ItemCalendarWeatherBinding extends ViewDataBinding {
    public final ImageView weatherIcon;
    public final TextView weatherText;

    protected WeatherModel mModel;

    public abstract void setModel(WeatherModel model);

    protected ItemCalendarWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView weatherText, ImageView weatherIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weatherText = weatherText;
        this.weatherIcon = weatherIcon;
    }
}
