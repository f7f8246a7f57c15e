/*
 * Forwards every received intent unchanged to the listener given at construction; ActivityCalendar
 * registers it with LocalBroadcastManager and implements that listener to advance its steps.
 */
package vn.dallalio.visualsupportforautism.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarBroadcastReceiver extends BroadcastReceiver {

    private CalendarBroadcastListener listener;

    public CalendarBroadcastReceiver(CalendarBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onCalendarEvent(intent);
    }

    public interface CalendarBroadcastListener {
        void onCalendarEvent(Intent intent);
    }
}
