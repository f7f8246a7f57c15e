package vn.dallalio.visualsupportforautism.visual_planning.monthly_planning;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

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
}
