/*
 * Shows one WebView at a time, held in a static field, with is_show tracking whether it is on
 * screen. loadurl replaces any current view, and goBack steps back through history before closing.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// おすすめページをゲームの上に全画面のWebViewで表示する
public class RecmWebView {
	public static boolean is_show = false;
	private static WebView webView = null;

	public static void loadurl(final Activity activity, final String url) {
		// View work must run on the UI thread, so the whole replacement is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				close();
				webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				// リンク先もこのWebViewで開き、BACKで戻れるようにする
				webView.setWebViewClient(new WebViewClient());
				activity.addContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				webView.loadUrl(url);
				is_show = true;
			}
		});
	}

	// 履歴があれば戻り、最初のページなら閉じる
	public static void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			close();
		}
	}

	private static void close() {
		// Detaches the view from its parent before destroying it, so the layout keeps no destroyed
		// view.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		is_show = false;
	}
}
