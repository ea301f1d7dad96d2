/*
 * Walks the me-centre and settings screens for the seeded teachers. It acts through views and
 * checks the stub server's State, the saved LoginBean, and the share and mail stubs. The
 * invitation code, privacy and feedback tests each check a refused request and an accepted one.
 * Help pages through to its last item, and about opens its web pages. The crash test throws on a
 * plain thread and expects a mail and a single log file under files/crash.
 */
package com.melreza.teacher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.HelpItemBean;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.setting.about.AboutActivity;
import com.melreza.teacher.setting.help.HelpDetailsActivity;
import com.melreza.teacher.setting.help.HelpListActivity;
import com.melreza.teacher.user.invitation.InvitationActivity;
import com.melreza.teacher.user.invite.InviteActivity;
import com.melreza.teacher.user.privacy.PrivacyActivity;
import com.melreza.teacher.user.register.ProtocolActivity;
import com.melreza.teacher.web.ArticleDetailsActivity;
import com.melreza.teacher.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocialService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import apistub.MailReceiver;
import apistub.State;

/**
 * Invitation code, invite, privacy, feedback, help, about and the crash mail, through
 * the me-centre and the settings against the API replacement.
 */
public class SettingScreensTest extends AppTestCase {

	@Test
	public void anInvitationCodeIsSetOnceAndThenShownLocked() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		InvitationActivity invitation = clickOpens(home, home.findViewById(R.id.ll_invitation), InvitationActivity.class);
		View tick = invitation.findViewById(R.id.iv_topbar_right);
		tick.performClick();
		// An empty code is refused with a toast before any request.
		assertEquals("请输入邀请码", toast());
		type(invitation, R.id.edit_content, "ABC123");
		tick.performClick();
		// An unknown code brings the server's error toast and the screen stays open.
		idleUntil(() -> "邀请码不存在".equals(toast()));
		// T1002 is accepted: the screen finishes, and both the server record and the saved login
		// hold it.
		type(invitation, R.id.edit_content, "T1002");
		tick.performClick();
		idleUntil(invitation::isFinishing);
		assertEquals("T1002", State.str(info("1"), "invitation_code"));
		assertEquals("T1002", LoginBean.read(home).getUserInfo().getInvitationCode());

		// Reopened with a code set, the field shows it disabled and the tick is hidden.
		InvitationActivity again = clickOpens(home, home.findViewById(R.id.ll_invitation), InvitationActivity.class);
		EditText code = again.findViewById(R.id.edit_content);
		assertEquals("T1002", code.getText().toString());
		assertFalse(code.isEnabled());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_topbar_right).getVisibility());

		// a login kept from before the code was set (another phone) may ask again: the server refuses
		BasisApp.loginBean.getUserInfo().setInvitationCode("");
		// With the local copy emptied, the screen takes input again, but the server refuses and
		// keeps T1002.
		InvitationActivity stale = clickOpens(home, home.findViewById(R.id.ll_invitation), InvitationActivity.class);
		type(stale, R.id.edit_content, "XM2015");
		stale.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "邀请码已设置，不能修改".equals(toast()));
		assertEquals("T1002", State.str(info("1"), "invitation_code"));
	}

	@Test
	public void inviteOthersThroughTheShareSheet() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		InviteActivity invite = clickOpens(home, home.findViewById(R.id.ll_invite), InviteActivity.class);
		// Opening invite shows the share dialog at once and loads the QR image.
		idleUntil(() -> dialog() instanceof ShareDialog && dialog().isShowing());
		ImageView qrCode = invite.findViewById(R.id.iv_qrcode);
		idleUntil(() -> qrCode.getDrawable() != null);
		// The share ends in the failure toast, yet the stub records the platform and entity, which
		// carry T1001, this teacher's own code.
		dialog().findViewById(R.id.iv_weixin).performClick();
		idleUntil(() -> "分享失败".equals(toast()));
		assertEquals(SHARE_MEDIA.WEIXIN, SocialService.getLastSharePlatform());
		assertEquals("邀请您加入家教老师", SocialService.getLastShareEntity().getTitle());
		assertTrue(SocialService.getLastShareEntity().getText().contains("T1001"));
		assertTrue(SocialService.getLastShareEntity().getTargetUrl().endsWith("?code=T1001"));

		// The top-right button shows the share dialog again.
		invite.findViewById(R.id.iv_topbar_right).performClick();
		assertTrue(dialog().isShowing());
	}

	@Test
	public void privacySwitchesAreSavedAndARefusedOneRollsBack() {
		// the second teacher has not passed the identity check
		HomeActivity home = openMe("13800000002");
		SettingActivity setting = clickOpens(home, home.findViewById(R.id.ll_system_setting), SettingActivity.class);
		PrivacyActivity privacy = clickOpens(setting, setting.findViewById(R.id.ll_privacy), PrivacyActivity.class);
		ImageView name = privacy.findViewById(R.id.iv_display_name);
		ImageView search = privacy.findViewById(R.id.iv_display_data);
		// Both switches start on for this teacher.
		assertTrue(name.isSelected());
		assertTrue(search.isSelected());

		// The switch flips at once; the saved login and server record change once the request
		// answers.
		name.performClick();
		assertFalse(name.isSelected());
		idleUntil(() -> !LoginBean.read(privacy).getUserInfo().isShowRealName());
		assertFalse(info("2").get("show_real_name").getAsBoolean());

		search.performClick();
		idleUntil(() -> !LoginBean.read(privacy).getUserInfo().isSearchAble());
		assertFalse(info("2").get("search_able").getAsBoolean());
		// Turning search back on flips the switch first; the server refuses because this teacher
		// lacks the identity check, so it rolls back and the server keeps false.
		search.performClick();
		assertTrue(search.isSelected());
		idleUntil(() -> "通过身份认证后才能被家长搜索到".equals(toast()));
		assertFalse(search.isSelected());
		assertFalse(info("2").get("search_able").getAsBoolean());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		SettingActivity setting = openSetting();
		FeedbackActivity feedback = clickOpens(setting, setting.findViewById(R.id.ll_feedback), FeedbackActivity.class);
		// Empty feedback is refused with a toast.
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.edit_content, "希望课表能导出到日历");
		feedback.findViewById(R.id.btn_submit).performClick();
		idleUntil(feedback::isFinishing);
		assertEquals("提交成功", toast());
		// Exactly one feedback is stored, with user_id 1, the seeded teacher.
		assertEquals(1, State.list("feedbacks").size());
		JsonObject stored = State.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望课表能导出到日历", State.str(stored, "content"));
		assertEquals("1", State.str(stored, "user_id"));
	}

	@Test
	public void helpLoadsEveryPageAndShowsAnArticle() {
		SettingActivity setting = openSetting();
		HelpListActivity help = clickOpens(setting, setting.findViewById(R.id.ll_help), HelpListActivity.class);
		PullToRefreshListView list = help.findViewById(R.id.listview);
		ListView rows = (ListView) list.getChildAt(0);
		// The first page holds 10; scrolling to its end loads the remaining 2.
		idleUntil(() -> list.getCount() == 10);
		// the user scrolls to the end of the first page
		rows.smoothScrollToPosition(rows.getCount() - 1);
		idleUntil(() -> list.getCount() == 12);
		HelpItemBean last = (HelpItemBean) list.getListAdapter().getItem(11);
		assertEquals("如何联系客服？", last.getTitle());

		// ListView positions count header views, so the header count is added to reach item 11,
		// the last.
		rows.performItemClick(null, rows.getHeaderViewsCount() + 11, 0);
		HelpDetailsActivity details = start(HelpDetailsActivity.class, nextActivity(help));
		// The details screen shows the article in a web view, which webText reads.
		idleUntil(() -> webText(details).contains("客服热线"));
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheTerms() {
		SettingActivity setting = openSetting();
		AboutActivity about = clickOpens(setting, setting.findViewById(R.id.ll_about_us), AboutActivity.class);
		// The about screen shows the app's name with version 1.0.0.
		assertEquals("家教老师 V1.0.0", text(about, R.id.tv_version));
		ProtocolActivity protocol = clickOpens(about, about.findViewById(R.id.btn_protocol), ProtocolActivity.class);
		idleUntil(() -> webText(protocol).contains("欢迎使用本平台"));
		// Each button opens its own screen from about.
		ArticleDetailsActivity more = clickOpens(about, about.findViewById(R.id.btn_more), ArticleDetailsActivity.class);
		idleUntil(() -> webText(more).contains("关于我们"));
	}

	@Test
	public void aCrashIsLoggedAndMailed() throws Exception {
		openHome();
		// The uncaught exception on a plain thread must reach the app's crash handling; join waits
		// for the thread to end before the mail is looked for.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker broke");
		}, "worker");
		worker.start();
		worker.join();

		MailReceiver.Mail mail = null;
		// Other mails may exist, so it picks the one naming this exception; a later match replaces
		// an earlier one.
		for (MailReceiver.Mail received : MailReceiver.mails()) {
			if (received.data.contains("java.lang.IllegalStateException: worker broke")) {
				mail = received;
			}
		}
		assertTrue(mail != null);
		assertEquals("crashlog@mail.example", mail.from);
		assertEquals("crashlog@mail.example", mail.to.get(0));
		assertEquals("crashlog@mail.example", mail.user);
		assertTrue(mail.tls);
		// Exactly one crash log file, whose text names the worker thread.
		File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("thread: worker"));
	}

	/**
	 * Opens the settings screen through the seeded teacher's Me tab.
	 */
	private SettingActivity openSetting() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		return clickOpens(home, home.findViewById(R.id.ll_system_setting), SettingActivity.class);
	}

}
