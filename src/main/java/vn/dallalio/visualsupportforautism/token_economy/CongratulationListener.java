package vn.dallalio.visualsupportforautism.token_economy;

/**
 * Marker interface for listeners of the congratulation messages.
 */
public interface CongratulationListener {
}
