/*
 * Calendar-package touch listener that adds no behaviour to BaseTouchListener.
 */
package vn.dallalio.visualsupportforautism.calendar.drag_drop;

import vn.dallalio.visualsupportforautism.util.BaseTouchListener;

public class CalendarTouchListener extends BaseTouchListener {}
