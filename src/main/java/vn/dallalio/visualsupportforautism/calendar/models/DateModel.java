/*
 * Only its class sets it apart, so it never equals a month or a year with the same label.
 */
package vn.dallalio.visualsupportforautism.calendar.models;

/**
 * A date shown on the calendar: its display label.
 */
public class DateModel extends LabelModel {

    public DateModel(String label) {
        super(label);
    }
}
