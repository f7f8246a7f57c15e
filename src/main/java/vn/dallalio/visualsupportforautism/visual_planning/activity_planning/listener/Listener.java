/*
 * Declares an empty interface; NormalChoiceDragListener only stores an instance of it.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener;

public interface Listener {
}
