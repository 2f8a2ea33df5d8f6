/*
 * Holds a Context in a static field, set by setContext.
 */
package jp.co.welrovan.game;

import android.content.Context;

public class PermissionActivity {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}
}
