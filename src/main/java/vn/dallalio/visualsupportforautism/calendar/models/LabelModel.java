/*
 * Base of the date, month and year models. The label is fixed at construction and returned by both
 * getName and getLabel, so no change notification is ever needed.
 */
package vn.dallalio.visualsupportforautism.calendar.models;

/**
 * A calendar item shown only by its display label (a date, a month or a year); items of the
 * same kind are equal when their labels are.
 */
public class LabelModel extends androidx.databinding.BaseObservable {

    private final String label;

    protected LabelModel(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass rather than instanceof keeps the subclasses apart. Two null labels compare
        // equal.
        if (obj == null || getClass() != obj.getClass()) return false;
        return java.util.Objects.equals(label, ((LabelModel) obj).label);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(label);
    }
}
