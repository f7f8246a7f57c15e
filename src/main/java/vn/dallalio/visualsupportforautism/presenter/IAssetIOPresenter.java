package vn.dallalio.visualsupportforautism.presenter;

/**
 * Describes the methods for retrieving assets.
 */
public interface IAssetIOPresenter {

// -------------------------- METHODS --------------------------

    /**
     * Begins loading assets.
     */
    void loadAssets();
}
