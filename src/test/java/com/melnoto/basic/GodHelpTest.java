/*
 * Robolectric tests of GodHelp started through the app's launcher intent. launch resolves that
 * launcher class, requires it to be GodHelp or a subclass, and runs setup. The tests check that
 * launching connects the bridge, schedules two daily alarms without duplicates, and keeps the
 * screen on only while resumed. They also check that firing the alarms posts notifications that
 * reopen GodHelp, reading everything back from the shadows of the system services.
 */
package com.melnoto.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GodHelpTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private ActivityController<? extends GodHelp> launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		// asSubclass throws ClassCastException when the launcher class is not a GodHelp, so a
		// wrong manifest fails here.
		return Robolectric.buildActivity(launcher.asSubclass(GodHelp.class), intent).setup();
	}

	private int hour(ScheduledAlarm alarm) {
		// The default time zone applies when this runs, so the hours depend on
		// TimeZone.getDefault.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(alarm.getTriggerAtMs());
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void launcherStartsGodHelpWithBridgeAndAlarms() throws Exception {
		launch();
		ApowoJNIHelper.androidChat(8);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Summing to 30 accepts the two alarms, at 12 and 18, in either order.
		assertEquals(12 + 18, hour(scheduled.get(0)) + hour(scheduled.get(1)));
	}

	@Test
	public void screenStaysOnOnlyWhileResumed() throws Exception {
		ActivityController<? extends GodHelp> controller = launch();
		int flags = controller.get().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		flags = controller.pause().get().getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void dailyRemindersComeAtTheNextNoonAndEvening() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		// Local time is now 20:xx, past both reminders of today.
		long now = System.currentTimeMillis();
		// The offset puts local time at 20:00. At 01:00 UTC it is +19 h; at 22:00 UTC Java's
		// remainder gives -2 h, which is still valid.
		TimeZone.setDefault(new SimpleTimeZone((int) ((20 * 3600000L - now % 86400000L) % 86400000L), "late"));
		try {
			launch();
			// A second launch must not add alarms, which the size check of 2 confirms.
			launch();
		} finally {
			TimeZone.setDefault(saved);
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ScheduledAlarm alarm : scheduled) {
			// At 20:xx, both the next 12:00 and the next 18:00 fall within the coming 24 hours.
			assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 86400000L);
			assertEquals(86400000L, alarm.getIntervalMs());
			// Sending each alarm's PendingIntent fires it, and after idle this should leave
			// exactly two notifications.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(2, posted.size());
		for (Notification notification : posted) {
			// The title comes from app_name, which these tests expect to be "GodHelp".
			assertEquals("GodHelp", notification.extras.getString(Notification.EXTRA_TITLE));
			notification.contentIntent.send();
			assertEquals(GodHelp.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
