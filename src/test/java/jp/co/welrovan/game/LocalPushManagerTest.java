/*
 * Checks local push scheduling through MainActivity's static calls against Robolectric's alarm and
 * notification shadows. Requests are grouped by their last argument: a second request under the
 * same label replaces the first instead of adding an alarm, and cancelling a label removes its
 * alarm. When an alarm fires and the main looper is idled, the test expects exactly one
 * notification. That notification carries the latest message, the app name as title, and a tap
 * intent back into MainActivity.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Date;
import java.util.List;

import jp.co.welrovan.otome.games.hoozukiforeign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalPushManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestSchedulesOneAlarmPerLabelAndCancelRemovesIt() {
        // The static push calls below are made only after the activity has gone through setup,
        // which runs create, start, resume and visible.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // before and after bracket the requests, so the trigger time can be checked as a range
        // rather than an exact instant.
        long before = new Date().getTime();
        MainActivity.RequestLocalPush(60, "first", "stamina");
        MainActivity.RequestLocalPush(2592000, "second", "stamina");
        MainActivity.RequestLocalPush(120, "other", "event");
        long after = new Date().getTime();
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Three requests give two alarms: the two "stamina" requests share one slot, and "event"
        // has its own.
        assertEquals(2, scheduled.size());

        MainActivity.CancelLocalPush("event");
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The remaining alarm is the later stamina request. Its 2592000 seconds times 1000 gives
        // 2592000000 ms, so the first request's 60 seconds must have been replaced, not kept.
        assertTrue(alarm.triggerAtTime >= before + 2592000000L && alarm.triggerAtTime <= after + 2592000000L);

        MainActivity.CancelLocalPush("stamina");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firedAlarmPostsTheMessageThatOpensTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        MainActivity.RequestLocalPush(60, "first", "stamina");
        MainActivity.RequestLocalPush(60, "come back", "stamina");

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling lets the alarm's broadcast be handled on the main looper before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // Only the second message is shown, because the second request under the same label
        // replaced the first.
        assertEquals("come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(MainActivity.onLaunchFromMessage, false));
    }
}
