/*
 * Turns an alarm broadcast into a notification that carries the app name as its title and the
 * scheduled message as its text. The notification is tagged with the label taken from the
 * scheme-specific part of the intent's data URI.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.welrovan.otome.games.hoozukiforeign.R;

// LocalPushManagerのアラームで呼ばれ、通知を出す
public class LocalPushReceiver extends BroadcastReceiver {
	private final static String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String label = intent.getData().getSchemeSpecificPart();
		String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
		String title = context.getString(R.string.app_name);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and later, a channel must exist before a notification can be posted; the
			// older builder needs none.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// タップでゲームを開く
		Intent launch = new Intent(context, MainActivity.class);
		launch.putExtra(MainActivity.onLaunchFromMessage, true);
		// A BroadcastReceiver's context is not an Activity, so starting one from here needs
		// FLAG_ACTIVITY_NEW_TASK.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setSmallIcon(R.drawable.push_icon)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The tag plus the fixed id 0 means a new notification for the same label replaces the one
		// on screen, while different labels stay side by side.
		nm.notify(label, 0, builder.build());
	}
}
