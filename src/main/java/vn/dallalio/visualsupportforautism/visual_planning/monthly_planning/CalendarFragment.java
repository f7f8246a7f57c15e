package vn.dallalio.visualsupportforautism.visual_planning.monthly_planning;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Caldroid fragment that swaps in CalendarGridAdapter, so each month page draws its cells with
 * this app's layout and icons.
 */
public class CalendarFragment extends CaldroidFragment {
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CalendarGridAdapter(getActivity(),month,year,
                getCaldroidData(),extraData);
    }

    @Override
    public void setSelectedDates(Date startDate, Date endDate) {
        super.setSelectedDates(startDate, endDate);
        try {
            super.moveToDate(startDate);
        }catch (Exception e){

        }
    }

    /**
     * Caldroid's onDetach clears the child fragment manager, a fix for the old support library;
     * the AndroidX fragment still needs it after onDetach, so it is put back.
     */
    @Override
    public void onDetach() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        super.onDetach();
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, childFragmentManager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
