package vn.dallalio.visualsupportforautism.calendar.models;

/**
 * A month shown on the calendar: its display label.
 */
public class MonthModel extends androidx.databinding.BaseObservable {

    private String label;

    public MonthModel(String label) {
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
        if (obj == null || getClass() != obj.getClass()) return false;
        return java.util.Objects.equals(label, ((MonthModel) obj).label);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(label);
    }
}
