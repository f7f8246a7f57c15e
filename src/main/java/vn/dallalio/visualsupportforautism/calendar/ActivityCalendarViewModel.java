/*
 * Holds no state; its Factory ignores the requested class and always builds a plain
 * ActivityCalendarViewModel for ViewModelProvider.
 */
package vn.dallalio.visualsupportforautism.calendar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ActivityCalendarViewModel extends ViewModel {

    public static class Factory implements ViewModelProvider.Factory {
        @Override
        public ActivityCalendarViewModel create(Class modelClass) {
            return new ActivityCalendarViewModel();
        }
    }

}
