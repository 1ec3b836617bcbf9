/*
 * Uses id 2, so its notification never replaces OneReceiver's id 1.
 */
package com.melnoto.basic;

import android.content.Context;
import android.content.Intent;

// 18:00 的每日提醒
public class TwoReceiver extends OneReceiver {

	public void onReceive(Context context, Intent intent) {
		postReminder(context, 2, "晚上好，快回来看看吧！");
	}
}
