/*
 * Walks the account screens: login, registration by SMS code, password reset, mobile and password
 * change, and logout. Server side, each step is checked through State lookups on the users table
 * and the SMS codes that ApiServer records. Client side, it is checked through BasisApp.loginBean
 * in memory and LoginBean.read for the saved copy. Screens are chained by starting the activity a
 * click queued and later returning its result to the one below, so finishing and result codes
 * travel back down the stack as in the app.
 */
package com.melreza.teacher.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.library.basis.gadget.EncryptUtils;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.home.found.FoundFragment;
import com.melreza.teacher.setting.SettingActivity;
import com.melreza.teacher.user.account.AccountSettingActivity;
import com.melreza.teacher.user.account.ChangePasswordActivity;
import com.melreza.teacher.user.mobile.ChangeMobileActivity;
import com.melreza.teacher.user.register.ForgetActivity;
import com.melreza.teacher.user.register.ProtocolActivity;
import com.melreza.teacher.user.register.RegisterActivity;
import com.melreza.teacher.user.register.SetPwdActivity;

import org.junit.Test;

import java.time.Duration;

import apistub.ApiServer;
import apistub.State;

/**
 * Log in, register, reset the password, change mobile and password, log out, through the
 * screens against the API replacement.
 */
public class AccountTest extends AppTestCase {

	@Test
	public void aTabOtherThanFoundAsksForLoginAndGoesOnAfterIt() {
		HomeActivity home = openHome();
		LoginActivity login = clickOpens(home, home.findViewById(R.id.ll_me), LoginActivity.class);
		Button submit = login.findViewById(R.id.btn_submit);
		// Empty submits are checked in order, first the mobile and then the password, each with an
		// immediate toast.
		submit.performClick();
		assertEquals("请输入手机号码", toast());
		type(login, R.id.edit_mobile, TEACHER_MOBILE);
		submit.performClick();
		assertEquals("请输入密码", toast());
		// The WeChat button only reports that this login method is unavailable.
		login.findViewById(R.id.iv_weixin).performClick();
		idleUntil(() -> "该登录方式暂不可用".equals(toast()));

		type(login, R.id.edit_password, "123456");
		submit.performClick();
		idleUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		String token = State.str(State.find("users", "mobile", TEACHER_MOBILE), "token");
		// A successful login replaces the seeded token, so equality with the server value shows
		// the client took the new one.
		assertNotEquals("seed-token-teacher-1", token);
		assertEquals(token, BasisApp.loginBean.getToken());
		// The same token is held in memory and in the saved login, so both copies were written.
		assertEquals(token, LoginBean.read(home).getToken());

		returnResult(home, login);
		home.findViewById(R.id.ll_me).performClick();
		// nameShown gives "" until the centre's name view exists, so the wait can start before the
		// tab has inflated; the mobile shows masked in the middle.
		idleUntil(() -> nameShown(home).equals("您好，陈晓梅(138****0001)"));
		show(home);
	}

	@Test
	public void registerWithAnSmsCode() {
		LoginActivity login = openLogin();
		RegisterActivity register = clickOpens(login, login.findViewById(R.id.tv_register), RegisterActivity.class);
		ProtocolActivity protocol = clickOpens(register, register.findViewById(R.id.tv_protocol), ProtocolActivity.class);
		idleUntil(() -> webText(protocol).contains("欢迎使用本平台"));

		TextView send = register.findViewById(R.id.tv_send);
		type(register, R.id.edit_mobile, TEACHER_MOBILE);
		send.performClick();
		// A mobile that is already registered is answered with a dialog rather than a toast;
		// confirming it closes it.
		idleUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("该手机号已注册", text(dialog(), R.id.tv_content));
		dialog().findViewById(R.id.btn_confirm).performClick();

		String mobile = "13700000009";
		type(register, R.id.edit_mobile, mobile);
		send.performClick();
		// The button switching to its countdown text shows the code was sent for the new mobile.
		idleUntil(() -> send.getText().toString().endsWith("秒后重新发送"));
		String code = ApiServer.lastSmsCode(mobile);
		Button next = register.findViewById(R.id.btn_next);
		// Types whichever of two fixed codes differs from the real one, so the wrong-code path is
		// certain.
		type(register, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
		// Next is enabled as soon as a code is typed; the code is only judged by the server.
		assertTrue(next.isEnabled());
		next.performClick();
		idleUntil(() -> "验证码错误".equals(toast()));
		// Advancing the main looper 61 seconds lets the countdown run out, which the next line
		// checks by the restored send text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("发送验证码", send.getText().toString());

		type(register, R.id.edit_code, code);
		SetPwdActivity setPwd = clickOpens(register, next, SetPwdActivity.class);
		type(setPwd, R.id.edit_password, "abc123");
		type(setPwd, R.id.edit_repeat_password, "abc124");
		setPwd.findViewById(R.id.btn_confirm).performClick();
		// The mismatch is caught on the device, so the toast is there at once, with no wait.
		assertEquals("两次密码不一致", toast());
		type(setPwd, R.id.edit_repeat_password, "abc123");
		setPwd.findViewById(R.id.btn_confirm).performClick();
		idleUntil(setPwd::isFinishing);
		// The server keeps the EncryptUtils form of the password, not the plain text.
		assertEquals(EncryptUtils.encrypt("abc123"), State.str(State.find("users", "mobile", mobile), "password"));
		assertEquals(mobile, LoginBean.read(login).getUserInfo().getMobile());

		// Returning each result down the stack finishes register and then login, so the user ends
		// up logged in as the new mobile.
		returnResult(register, setPwd);
		assertTrue(register.isFinishing());
		returnResult(login, register);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(State.str(State.find("users", "mobile", mobile), "token"), BasisApp.loginBean.getToken());
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() {
		LoginActivity login = openLogin();
		ForgetActivity forget = clickOpens(login, login.findViewById(R.id.tv_forget), ForgetActivity.class);
		TextView send = forget.findViewById(R.id.tv_send);
		type(forget, R.id.edit_mobile, "13700000009");
		send.performClick();
		// Reset refuses an unregistered mobile before any code is sent.
		idleUntil(() -> "该手机号未注册".equals(toast()));

		type(forget, R.id.edit_mobile, TEACHER_MOBILE);
		send.performClick();
		idleUntil(() -> send.getText().toString().endsWith("秒后重新发送"));
		Button next = forget.findViewById(R.id.btn_next);
		// Next stays disabled until a code is typed.
		assertFalse(next.isEnabled());
		type(forget, R.id.edit_code, ApiServer.lastSmsCode(TEACHER_MOBILE));
		assertTrue(next.isEnabled());
		SetPwdActivity setPwd = clickOpens(forget, next, SetPwdActivity.class);
		type(setPwd, R.id.edit_password, "654321");
		type(setPwd, R.id.edit_repeat_password, "654321");
		setPwd.findViewById(R.id.btn_confirm).performClick();
		idleUntil(setPwd::isFinishing);
		assertEquals("密码已重置，请使用新密码登录", toast());
		returnResult(forget, setPwd);
		returnResult(login, forget);
		// After the reset, the login screen comes back with the mobile already filled.
		assertEquals(TEACHER_MOBILE, text(login, R.id.edit_mobile));

		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		// A wrong password keeps the login open and starts nothing.
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.edit_password, "654321");
		login.findViewById(R.id.btn_submit).performClick();
		idleUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void changeTheMobileAndThePassword() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		SettingActivity setting = clickOpens(home, home.findViewById(R.id.ll_system_setting), SettingActivity.class);
		AccountSettingActivity account = clickOpens(setting, setting.findViewById(R.id.ll_account_setting), AccountSettingActivity.class);
		ChangeMobileActivity change = clickOpens(account, account.findViewById(R.id.ll_change_mobile), ChangeMobileActivity.class);
		// The current mobile is shown masked before any change.
		assertEquals("手机号码：138****0001", text(change, R.id.tv_mobile));
		String mobile = "13700000007";
		type(change, R.id.edit_new_mobile, mobile);
		TextView send = change.findViewById(R.id.tv_send);
		send.performClick();
		idleUntil(() -> send.getText().toString().endsWith("秒后重新发送"));
		type(change, R.id.edit_code, ApiServer.lastSmsCode(mobile));
		type(change, R.id.edit_password, "123457");
		change.findViewById(R.id.btn_confirm).performClick();
		// The change also asks for the login password, and a wrong one is refused.
		idleUntil(() -> "登录密码错误".equals(toast()));
		type(change, R.id.edit_password, "123456");
		change.findViewById(R.id.btn_confirm).performClick();
		idleUntil(change::isFinishing);
		assertEquals(mobile, State.str(State.find("users", "id", "1"), "mobile"));
		// The assertion requires that the update_mobile call is not reported by calledInPlain.
		assertFalse(ApiServer.calledInPlain("user/update_mobile"));
		returnResult(account, change);
		// Reopening the screen shows the new masked mobile, read from the updated saved login.
		change = clickOpens(account, account.findViewById(R.id.ll_change_mobile), ChangeMobileActivity.class);
		assertEquals("手机号码：137****0007", text(change, R.id.tv_mobile));
		assertEquals(mobile, LoginBean.read(account).getUserInfo().getMobile());

		ChangePasswordActivity password = clickOpens(account, account.findViewById(R.id.ll_change_password), ChangePasswordActivity.class);
		type(password, R.id.edit_old_password, "111111");
		type(password, R.id.edit_new_password, "abcdef");
		type(password, R.id.edit_repeat_password, "abcdef");
		password.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> "原密码错误".equals(toast()));
		type(password, R.id.edit_old_password, "123456");
		password.findViewById(R.id.btn_submit).performClick();
		idleUntil(password::isFinishing);

		// openLogin clears the in-memory login, so the order tab leads to the login screen even
		// though this test is logged in.
		LoginActivity login = openLogin();
		type(login, R.id.edit_mobile, mobile);
		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_submit).performClick();
		// After both changes the old password fails for the new mobile and only the new one logs
		// in.
		idleUntil(() -> "密码错误".equals(toast()));
		type(login, R.id.edit_password, "abcdef");
		login.findViewById(R.id.btn_submit).performClick();
		idleUntil(login::isFinishing);
		assertEquals(mobile, BasisApp.loginBean.getUserInfo().getMobile());
	}

	@Test
	public void logoutRemovesTheLoginAndLeavesOnlyFound() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		home.findViewById(R.id.btn_logout).performClick();
		Dialog confirm = dialog();
		assertEquals("确认注销该用户？", text(confirm, R.id.tv_content));
		confirm.findViewById(R.id.btn_confirm).performClick();
		// Confirming logout clears both the in-memory and the saved login.
		assertNull(BasisApp.loginBean);
		assertNull(LoginBean.read(home));

		// Logout starts a fresh home, which opens on Found; the class tab then asks for a login.
		HomeActivity again = start(HomeActivity.class, nextActivity(home));
		assertTrue(again.getCurrentFragment() instanceof FoundFragment);
		clickOpens(again, again.findViewById(R.id.ll_class), LoginActivity.class);
	}

	/** The name line of the me-centre, "" while it is not shown. */
	private String nameShown(HomeActivity home) {
		TextView name = home.findViewById(R.id.tv_name);
		return name == null ? "" : name.getText().toString();
	}

	/** The login screen as an order tab without a login opens it. */
	private LoginActivity openLogin() {
		// Without this reset, an earlier login in the same test would let the order tab open
		// instead of the login screen.
		BasisApp.loginBean = null;
		HomeActivity home = openHome();
		return clickOpens(home, home.findViewById(R.id.ll_order), LoginActivity.class);
	}

}
