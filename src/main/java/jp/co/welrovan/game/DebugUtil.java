/*
 * In init, records whether the installed app carries the debuggable flag in its application info.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {
	// デバッグビルド(android:debuggable)かどうか
	private static boolean isDebuggable = false;

	public static void init(Context context) {
		isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
