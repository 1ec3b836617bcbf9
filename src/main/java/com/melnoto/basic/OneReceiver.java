/*
 * Builds and posts one tappable reminder notification per broadcast, and subclasses pass their own
 * id and text to postReminder.
 */
package com.melnoto.basic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsavo.google.R;

// 12:00 的每日提醒
public class OneReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		postReminder(context, 1, "中午好，快回来看看吧！");
	}

	// 发送通知，点击后打开游戏并清除通知
	protected void postReminder(Context context, int id, String text) {
		String name = context.getString(R.string.app_name);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8 and later require the channel that the Builder names; re-creating an existing
		// "daily" channel on each broadcast changes nothing else.
		nm.createNotificationChannel(new NotificationChannel("daily", name, NotificationManager.IMPORTANCE_DEFAULT));
		// The notification id doubles as the request code, which keeps the two receivers'
		// PendingIntents apart.
		PendingIntent pi = PendingIntent.getActivity(context, id, new Intent(context, GodHelp.class), 0);
		Notification notification = new Notification.Builder(context, "daily")
			.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(name)
			.setContentText(text)
			.setContentIntent(pi)
			.setAutoCancel(true)
			.build();
		// Reusing the id replaces the earlier reminder instead of stacking a new one.
		nm.notify(id, notification);
	}
}
