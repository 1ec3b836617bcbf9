/*
 * Robolectric tests that act as the native caller of ApowoJNIHelper while a real GodHelp activity
 * handles the requests. The NativeSide shadow records every _returnEditText call in a list instead
 * of entering JNI. start clears that list and launches GodHelp so that the bridge has a handler.
 * Each test makes bridge calls, idles the main looper so the queued messages run, and then checks
 * the dialog, the returned text or the hooks that were called.
 */
package com.melnoto.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The test stands in for the game's native side: it calls the bridge and catches what comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melnoto.basic", shadows = ApowoJNIHelperTest.NativeSide.class)
public class ApowoJNIHelperTest {
	/**
	 * The instrumentedPackages setting in Config is what lets Robolectric put this shadow in place
	 * of the app's own class.
	 */
	@Implements(ApowoJNIHelper.class)
	public static class NativeSide {
		/**
		 * It is static because shadow methods are static, and start clears it so that each test
		 * sees only its own returns.
		 */
		static final List<String> returned = new ArrayList<>();

		@Implementation
		protected static void _returnEditText(String text) {
			returned.add(text);
		}
	}

	/**
	 * Overrides the SDK hooks to log each call in order, which shows which message code reached
	 * which hook.
	 */
	public static class ChannelGodHelp extends GodHelp {
		final List<String> calls = new ArrayList<>();

		protected void sdkPay(String[] payInfo) { calls.add("pay " + Arrays.toString(payInfo)); }
		protected void sdkLogin() { calls.add("login"); }
		protected void sdkExit() { calls.add("exit"); }
		protected void sdkLogout() { calls.add("logout"); }
		protected void sdkChangeUser() { calls.add("changeUser"); }
		protected void sdkTrack(String[] info) { calls.add("track " + Arrays.toString(info)); }
		protected void sdkHideFloat(boolean isShow) { calls.add("hideFloat " + isShow); }
	}

	@Before
	public void start() {
		NativeSide.returned.clear();
		Robolectric.buildActivity(GodHelp.class).setup();
	}

	private static void idle() {
		// Runs every queued main-looper task, including the bridge's messages and any work that
		// button clicks post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the latest dialog and presses a button. */
	private static AlertDialog answer(String text, int button) {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's set view is expected to be the EditText.
		EditText field = (EditText) shadowOf(dialog).getView();
		if (text != null) {
			field.setText(text);
		}
		dialog.getButton(button).performClick();
		// This second idle lets work posted by the click run before the test asserts.
		idle();
		return dialog;
	}

	@Test
	public void chatInputReturnsTextCappedAtTheLimit() {
		ApowoJNIHelper.androidChat(4);
		// With a limit of 4, "abcdefg" comes back as "abcd". The empty confirmation and the
		// cancelled "xyz" add nothing, so the list holds one entry.
		AlertDialog dialog = answer("abcdefg", AlertDialog.BUTTON_POSITIVE);
		assertEquals("请输入...", shadowOf(dialog).getTitle());
		ApowoJNIHelper.androidChat(4);
		answer("", AlertDialog.BUTTON_POSITIVE);
		ApowoJNIHelper.androidChat(4);
		answer("xyz", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("abcd"), NativeSide.returned);
	}

	@Test
	public void roleNameIsPrefilledCappedAndReturned() {
		ApowoJNIHelper.inputRoleName("ABCDEFGH");
		// Passing null keeps the prefilled text, and "ABCDEFGH" returns as "ABCDEF". The later
		// empty name returns nothing.
		AlertDialog dialog = answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals("请取一个响亮的仙名", shadowOf(dialog).getTitle());
		assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.icon).getVisibility());
		EditText field = (EditText) shadowOf(dialog).getView();
		assertTrue((field.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0);
		ApowoJNIHelper.inputRoleName("");
		answer(null, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("ABCDEF"), NativeSide.returned);
	}

	@Test
	public void sdkRequestsReachTheirHooks() {
		// The assertion relies on this activity's setup replacing start's handler in mHandler, so
		// that the messages reach these hooks.
		ChannelGodHelp activity = Robolectric.buildActivity(ChannelGodHelp.class).setup().get();
		ApowoJNIHelper.sdkLogin();
		ApowoJNIHelper.sdkPay(new String[] {"gold", "6"});
		ApowoJNIHelper.sdkTrack(new String[] {"level", "3"});
		ApowoJNIHelper.sdkHideFloat(true);
		ApowoJNIHelper.sdkLogout();
		ApowoJNIHelper.sdkChangeUser();
		ApowoJNIHelper.sdkExit();
		// One idle runs all seven messages in the order they were sent, so calls matches the order
		// of the calls.
		idle();
		assertEquals(Arrays.asList("login", "pay [gold, 6]", "track [level, 3]", "hideFloat true",
				"logout", "changeUser", "exit"), activity.calls);
	}
}
