/*
 * Schedules and cancels labelled local notifications through AlarmManager. Each alarm is a
 * broadcast PendingIntent aimed at LocalPushReceiver, with the label in its data URI and the
 * message as an extra. The single instance picks up the application context on every getInstance
 * call.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class LocalPushManager {
	private final static String TAG = "LocalPushManager";
	final static String EXTRA_MESSAGE = "message";

	private static LocalPushManager instance = null;
	private Context context;

	private LocalPushManager() {
	}

	public static synchronized LocalPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPushManager();
		}
		// Activityが作り直されても使えるようにApplicationのContextを持つ
		instance.context = context.getApplicationContext();
		return instance;
	}

	// labelごとにアラームは1つ。同じlabelで登録し直すと前のものと置き換わる
	public void setLocalPush(String label, String message, long timeMillis) {
		Log.i(TAG, "setLocalPush: " + label + " at " + timeMillis);
		Intent intent = createIntent(label);
		intent.putExtra(EXTRA_MESSAGE, message);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With RTC_WAKEUP, timeMillis is read as wall-clock epoch milliseconds, and the alarm
		// wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, timeMillis, sender);
	}

	public void resetLocalPush(String label) {
		Log.i(TAG, "resetLocalPush: " + label);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, createIntent(label),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (sender != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			// Cancelling the PendingIntent as well means a later NO_CREATE lookup for this label
			// finds nothing.
			sender.cancel();
		}
	}

	// labelはIntentのdataに入れて、label違いのPendingIntentを区別する
	private Intent createIntent(String label) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		intent.setData(Uri.fromParts("localpush", label, null));
		return intent;
	}
}
