package vn.dallalio.visualsupportforautism.activity;

/**
 * Request codes of activities started for a result.
 */
enum RequestCode {
	/**
	 * Each code must be unique; onActivityResult matches results by it.
	 */
	PREFERENCES(1), MANAGE_FAVORITES(2), SAVE_FAVORITE(3);

	final int code;

	private RequestCode(int code) {
		this.code = code;
	}
}
