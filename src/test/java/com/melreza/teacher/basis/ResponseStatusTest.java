/*
 * Exercises the login-expired answer two ways. One test changes only the app's copy of the token,
 * so the Me tab's request fails. The other changes the server's stored token, so the invite
 * screen's request fails. Each test first backs out of the login screen and expects a route to
 * Home, then repeats the step and logs in, expecting the screen to reload with data.
 */
package com.melreza.teacher.basis;

import static org.junit.Assert.assertEquals;

import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.user.invite.InviteActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.widget.ShareDialog;

import org.junit.Test;

import apistub.State;

/**
 * The base classes' answer to status 202 (login expired): the login screen opens, a cancelled
 * login goes Home, a login reloads.
 */
public class ResponseStatusTest extends AppTestCase {

	@Test
	public void aStaleTokenInAFragmentAsksForLoginAgain() {
		loginAsTeacher();
		// Only the app's copy changes; the server still holds the real token, so the next
		// authenticated request answers with the expired status.
		BasisApp.loginBean.setToken("unknown-token");
		HomeActivity home = openHome();
		// Tapping Me triggers the failing request; the login screen it opens is what clickOpens
		// returns.
		LoginActivity login = clickOpens(home, home.findViewById(R.id.ll_me), LoginActivity.class);
		login.findViewById(R.id.iv_topbar_left).performClick();
		// Hands the backed-out login's result to Home, which then starts a fresh Home; the test
		// starts that intent and continues on it.
		returnResult(home, login);
		HomeActivity again = start(HomeActivity.class, nextActivity(home, HomeActivity.class));

		login = clickOpens(again, again.findViewById(R.id.ll_me), LoginActivity.class);
		logIn(login);
		returnResult(again, login);
		// The masked number shows the Me tab reloaded with the new login's token.
		assertEquals("您好，陈晓梅(138****0001)", text(again, R.id.tv_name));
	}

	@Test
	public void aStaleTokenInAnActivityAsksForLoginAgain() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		// the teacher logged in on another phone: this token is stale
		State.find("users", "mobile", TEACHER_MOBILE).addProperty("token", "token-of-another-phone");
		InviteActivity invite = clickOpens(home, home.findViewById(R.id.ll_invite), InviteActivity.class);
		// The invite screen starts the login itself, so the intent is read from invite's started
		// activities.
		LoginActivity login = start(LoginActivity.class, nextActivity(invite, LoginActivity.class));
		login.findViewById(R.id.iv_topbar_left).performClick();
		returnResult(invite, login);
		// A cancelled login from an activity must route to Home; the call asserts that intent was
		// started.
		nextActivity(invite, HomeActivity.class);

		invite = clickOpens(home, home.findViewById(R.id.ll_invite), InviteActivity.class);
		login = start(LoginActivity.class, nextActivity(invite, LoginActivity.class));
		logIn(login);
		returnResult(invite, login);
		// After logging in, the invite screen retries and shows its share dialog.
		idleUntil(() -> dialog() instanceof ShareDialog && dialog().isShowing());
	}

	/**
	 * Types the seeded teacher's credentials and waits until the login screen finishes, so its
	 * result is ready for returnResult.
	 */
	private void logIn(LoginActivity login) {
		type(login, R.id.edit_mobile, TEACHER_MOBILE);
		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_submit).performClick();
		idleUntil(login::isFinishing);
	}

}
