/*
 * Turns each native request into a Message on the handler given to init, with a fixed what code
 * per request, an int in arg1 and a payload in obj. Because mHandler starts null, init must run
 * before any of the senders, or send throws a NullPointerException.
 */
package com.melnoto.basic;

import android.app.Activity;
import android.os.Handler;

/**
 * Bridge between the game's native side and GodHelp. The native code calls the static methods
 * through JNI; each posts its message to GodHelp's handler, which runs it on the UI thread.
 */
public class ApowoJNIHelper {
	/**
	 * Shared by every static sender, and the latest init call replaces it.
	 */
	private static Handler mHandler;

	public static void init(Handler handler, Activity activity) {
		mHandler = handler;
	}

	private static void send(int what, int arg1, Object obj) {
		// obtainMessage fills what, arg1, arg2 = 0 and obj, and sendToTarget queues the message,
		// so the caller returns before the request runs.
		mHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	public static void sdkLogin() {
		send(4, 0, null);
	}

	public static void sdkPay(String[] payInfo) {
		send(5, 0, payInfo);
	}

	public static void sdkTrack(String[] info) {
		send(6, 0, info);
	}

	// 取名字
	public static void inputRoleName(String roleName) {
		send(8, 0, roleName);
	}

	// 弹出输入框，charNum 为字数上限
	public static void androidChat(int charNum) {
		// The limit travels in arg1, so androidChat(4) sends what 9 with arg1 4.
		send(9, charNum, null);
	}

	public static void sdkHideFloat(boolean isShow) {
		send(17, 0, isShow);
	}

	public static void sdkLogout() {
		send(18, 0, null);
	}

	public static void sdkChangeUser() {
		send(19, 0, null);
	}

	public static void sdkExit() {
		send(20, 0, null);
	}

	// 把用户输入的字符串交给游戏的 native 层
	public static native void _returnEditText(String text);
}
