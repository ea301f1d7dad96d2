/*
 * Drives the app's update check against the stubbed server. release rewrites the teacher's update
 * record, and each test then opens Home or the settings screen. It idles the looper until the
 * update dialog or a toast appears. The tests check the dialog's text and button label, and that
 * confirm starts a view intent for the download page. An optional update's cancel leaves Home
 * open. A forced update's cancel starts a clear-top Home that finishes as soon as it starts.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.setting.SettingActivity;

import org.junit.Test;

import apistub.State;

/**
 * other/check_update: Home asks at the start when the server has a higher versionCode than the
 * app's (1); the settings' update row asks by hand.
 */
public class UpdateTest extends AppTestCase {

	/**
	 * The page the confirm button must open; release never sets this field, so it comes from the
	 * seeded update record.
	 */
	private static final String DOWNLOAD_URL = "http://api.tutor-app.example/files/page.html";

	@Test
	public void aHigherVersionAsksAtTheStartAndUpdateOpensTheDownload() {
		// Version 2 is above the app's 1, so the check Home runs at start finds an update; false
		// keeps it optional.
		release(2, false);
		HomeActivity home = openHome();
		// The check answers asynchronously, so the test idles the looper until the dialog shows
		// rather than asserting right after openHome.
		idleUntil(() -> dialog() != null && dialog().isShowing());
		Dialog ask = dialog();
		assertEquals("1. 新增课表提醒", text(ask, R.id.tv_content));
		assertEquals("马上升级", text(ask, R.id.btn_confirm));
		// Not cancelable: back or an outside tap cannot dismiss it, leaving only its buttons.
		assertFalse(shadowOf(ask).isCancelable());
		ask.findViewById(R.id.btn_confirm).performClick();
		// Confirm starts the activity from Home itself, so Home's shadow is where the view intent
		// is recorded.
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(DOWNLOAD_URL, download.getDataString());
	}

	@Test
	public void anEqualVersionShowsNothingAndCancellingAForcedUpdateClosesTheApp() {
		// The seeded version equals the app's, so no dialog may appear; waiting for the loading
		// view to hide keeps the null below from passing just because the check is still in
		// flight.
		HomeActivity upToDate = openHome();
		idleUntil(() -> loadingView(upToDate).getVisibility() == View.GONE);
		assertNull(dialog());

		// Cancelling an optional update only closes the dialog.
		release(2, false);
		HomeActivity home = openHome();
		idleUntil(() -> dialog() != null && dialog().isShowing());
		// Cancelling the optional update starts nothing and leaves Home running.
		dialog().findViewById(R.id.btn_cancel).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());

		// With code 3 the content gains a second line ending in 3, which the wait below keys on so
		// the previous Home's dialog is not mistaken for the new one.
		release(3, true);
		home = openHome();
		idleUntil(() -> dialog() != null && dialog().isShowing() && text(dialog(), R.id.tv_content).contains("3"));
		dialog().findViewById(R.id.btn_cancel).performClick();
		// A forced cancel starts Home again with CLEAR_TOP instead of finishing directly; starting
		// that intent yields a Home that is already finishing, which is how the app closes.
		Intent close = nextActivity(home, HomeActivity.class);
		assertTrue((close.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(start(HomeActivity.class, close).isFinishing());
	}

	@Test
	public void theSettingsUpdateRowSaysUpToDateOrOffersTheNewVersion() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		SettingActivity setting = clickOpens(home, home.findViewById(R.id.ll_system_setting), SettingActivity.class);
		assertEquals("1.0.0", text(setting, R.id.tv_version));

		// With the seeded version the manual check answers with a toast and no dialog, while the
		// start-up check stays silent.
		setting.findViewById(R.id.ll_update).performClick();
		idleUntil(() -> "当前已是最新版本".equals(toast()));
		assertNull(dialog());

		// The same row now finds version 2, and confirm starts the view intent from the settings
		// screen.
		release(2, false);
		setting.findViewById(R.id.ll_update).performClick();
		idleUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("1. 新增课表提醒", text(dialog(), R.id.tv_content));
		dialog().findViewById(R.id.btn_confirm).performClick();
		Intent download = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(DOWNLOAD_URL, download.getDataString());
	}

	/** The server now offers versionCode code of the teacher's Android app. */
	private static void release(int code, boolean force) {
		// Edits the seeded teacher update record in place, so every later check in the same test
		// sees it; release(2, false) gives a one-line content, release(3, true) adds a second line
		// naming 3.
		JsonObject version = State.find("update", "user_type", "teacher");
		version.addProperty("version_code", code);
		version.addProperty("content", "1. 新增课表提醒" + (code > 2 ? "\n2. 版本 " + code + " 修复已知问题" : ""));
		version.addProperty("force", force);
	}
}
