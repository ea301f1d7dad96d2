package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvebex.library.json.JSON;
import com.belvebex.library.basis.gadget.CrashLogSender;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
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

	/** Logs in as the seeded teacher without the login screen. */
	protected void loginAsTeacher() {
		loginAs(TEACHER_MOBILE);
	}

	/** Logs in as the user of that mobile without the login screen (token and user_info of users.json). */
	protected void loginAs(String mobile) {
		String json = UserRoutes.loginBean(State.find("users", "mobile", mobile)).toString();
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

	/** Waits for the activity to start another one and returns that intent; fails when it is not for the expected screen. */
	protected Intent nextActivity(Activity from, Class<?> expected) {
		Intent next = nextActivity(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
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
		return start(HomeActivity.class, nextActivity(launch(), HomeActivity.class));
	}

	/** Logs in as the user of that mobile and opens Home on its Me tab, once the tab has the server's profile. */
	protected HomeActivity openMe(String mobile) {
		loginAs(mobile);
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_me).performClick();
		idleUntil(() -> home.findViewById(R.id.tv_name) != null && LoginBean.read(home) != null);
		return home;
	}

	/**
	 * Clicks the view and starts the activity the click opened, as the app would; fails when the
	 * click opened none or another one.
	 */
	protected <T extends Activity> T clickOpens(Activity from, View view, Class<T> expected) {
		view.performClick();
		return start(expected, nextActivity(from, expected));
	}

	/** Hands the finished activity's result to the activity that started it, as the system does. */
	protected void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
				Shadows.shadowOf(finished).getResultIntent());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id inside the view (a row, a popup's content). */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The HTML the screen's webview was given as data, or "" before it was given any. */
	protected static String webText(Activity activity) {
		ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		return data == null ? "" : data.data;
	}

	/** The loading view the base activity lays over its content while a request runs. */
	protected static View loadingView(Activity activity) {
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return wrapper.getChildAt(wrapper.getChildCount() - 1);
	}

	/** A value a widget draws but has no getter for (InfoProgress's text and target, the indicator's dots). */
	protected static Object drawn(View widget, String name) {
		try {
			Field field = widget.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(widget);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What the server holds as the user_info of the user with that id. */
	protected static JsonObject info(String id) {
		return State.find("users", "id", id).getAsJsonObject("user_info");
	}

	/** The bytes the server serves under a file URL. */
	protected static byte[] download(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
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
