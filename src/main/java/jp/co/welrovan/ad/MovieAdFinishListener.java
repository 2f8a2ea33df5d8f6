/*
 * Callback through which the movie ad helpers report finished ads and closed end cards.
 */
package jp.co.welrovan.ad;

public interface MovieAdFinishListener {
	void onAdFinished(boolean isShown, int req_code);
	void onCloseEndCard();
}
