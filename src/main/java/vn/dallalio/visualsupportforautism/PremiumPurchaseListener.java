/*
 * Callbacks reporting a purchase's success, its cancellation, or an error message.
 */
package vn.dallalio.visualsupportforautism;

public interface PremiumPurchaseListener
{

	void onPurchaseSuccess();

	void onPurchaseCancel();

	void onPurchaseError(String message);

}
