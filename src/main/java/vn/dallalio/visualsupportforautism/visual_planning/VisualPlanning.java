/*
 * Gives the panel's backdrop as an android.resource Uri string for the drawable vp_backdrop.
 */
package vn.dallalio.visualsupportforautism.visual_planning;

/**
 * Where the visual-planning panel takes its backdrop picture from.
 */
public class VisualPlanning {

    public static String getBackdropPath() {
        return "android.resource://vn.dallalio.visualsupportforautism/drawable/vp_backdrop";
    }
}
