/*
 * Its own class keeps it unequal to a date or a year with the same label.
 */
package vn.dallalio.visualsupportforautism.calendar.models;

/**
 * A month shown on the calendar: its display label.
 */
public class MonthModel extends LabelModel {

    public MonthModel(String label) {
        super(label);
    }
}
