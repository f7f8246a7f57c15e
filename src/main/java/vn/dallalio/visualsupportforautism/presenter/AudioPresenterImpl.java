/*
 * Declares an empty presenter class with no fields or methods.
 */
package vn.dallalio.visualsupportforautism.presenter;

public class AudioPresenterImpl {
}
