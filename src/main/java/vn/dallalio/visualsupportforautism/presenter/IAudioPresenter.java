package vn.dallalio.visualsupportforautism.presenter;

/**
 * The interface for passing events fired by the Audio view (UI elements) to the presenter.
 */
public interface IAudioPresenter {
}
