package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.library.json.JSON;
import com.belvebex.library.basis.gadget.CrashLogSender;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.home.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import apistub.State;
import apistub.UserRoutes;

/**
 * Base of the app's tests: Robolectric, with the API replacement started and its state reset
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The seeded teacher of stubs/data/users.json (password 123456). */
	protected static final String TEACHER_MOBILE = "13800000001";

	@Before
	public void startServer() {
		ApiServer.start();
		ApiServer.reset();
	}

	/**
	 * Runs the main looper, its clock 100 ms further each round, until done holds (requests answer
	 * on other threads); fails after 10 s.
	 */
	protected void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in as the seeded teacher without the login screen (token and user_info of users.json). */
	protected void loginAsTeacher() {
		String json = UserRoutes.loginBean(State.find("users", "mobile", TEACHER_MOBILE)).toString();
		BasisApp.loginBean = JSON.parseObject(json, LoginBean.class);
	}

	/** Starts the activity the launcher names, as the launcher does. */
	protected Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected Intent nextActivity(Activity from) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Prints what the screen shows: its class and the text of every visible TextView. */
	protected void show(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + text);
	}

	private void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** A returning user's start: launcher, then Home (the guide was seen before). */
	protected HomeActivity openHome() {
		new CrashLogSender(RuntimeEnvironment.getApplication(), "guide").putBoolean("isShowed", true);
		Intent next = nextActivity(launch());
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		return start(HomeActivity.class, next);
	}

	/**
	 * Clicks the view and starts the activity the click opened, as the app would; fails when the
	 * click opened none or another one.
	 */
	protected <T extends Activity> T clickOpens(Activity from, View view, Class<T> expected) {
		view.performClick();
		Intent next = nextActivity(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/** The text of the last toast shown, or null. */
	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dialog shown last, or null. */
	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

}
