/*
 * Equal only to another YearModel with the same label, since equals compares classes.
 */
package vn.dallalio.visualsupportforautism.calendar.models;

/**
 * A year shown on the calendar: its display label.
 */
public class YearModel extends LabelModel {

    public YearModel(String label) {
        super(label);
    }
}
