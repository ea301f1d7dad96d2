/*
 * Checks Home's Me tab under Robolectric: the profile it reads from user/get_user_info in State
 * and writes back to the stored login, the completeness dots, the avatar, the tip dialog, the rows
 * to the teacher's own screens, and the hotline call. The server profile is changed after the
 * login so the test can tell fresh data from the cached LoginBean. The test waits with idleUntil
 * for the request and the image load to finish.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.setting.SettingActivity;
import com.melreza.teacher.user.album.EditAlbumActivity;
import com.melreza.teacher.user.area.TeachAreaActivity;
import com.melreza.teacher.user.capital.CapitalActivity;
import com.melreza.teacher.user.certificate.CertificateActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.invitation.InvitationActivity;
import com.melreza.teacher.user.invite.InviteActivity;
import com.melreza.teacher.user.setting.UserSettingActivity;
import com.melreza.teacher.user.subject.SubjectListActivity;
import com.melreza.teacher.user.time.TimeActivity;

import org.junit.Test;

import apistub.State;

/** The Me tab: the teacher's profile from user/get_user_info, its tip and the hotline. */
public class MeCentreTest extends AppTestCase {

	@Test
	public void meTabShowsTheServersProfileAndTheHotlineCalls() {
		loginAsTeacher();
		// Parents viewed the page since the login: the tab shows the server's count, not the cached one.
		JsonObject info = State.find("users", "mobile", TEACHER_MOBILE).getAsJsonObject("user_info");
		// Changed only on the server, after the login cached the profile.
		info.addProperty("view_num", "340");
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_me).performClick();
		// The popularity view may not exist until the Me tab is built, so the wait checks for it
		// before reading its text.
		idleUntil(() -> home.findViewById(R.id.progress_popularity) != null
				&& "340".equals(drawn(home.findViewById(R.id.progress_popularity), "text")));
		assertEquals("您好，陈晓梅(138****0001)", text(home, R.id.tv_name));
		// The credit and info values come from the same profile.
		assertEquals("98", drawn(home.findViewById(R.id.progress_credit), "text"));
		assertEquals(80, drawn(home.findViewById(R.id.progress_info), "max"));
		// The stored login keeps its token while its profile takes the new view count.
		assertEquals("seed-token-teacher-1", BasisApp.loginBean.getToken());
		assertEquals("340", LoginBean.read(home).getUserInfo().getViewNum());
		// Only the weekly times are not yet set.
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_session_time).getVisibility());
		// The basic, auth, subject and area dots stay hidden because those parts are filled in.
		for (int dot : new int[] { R.id.iv_basis, R.id.iv_auth, R.id.iv_subject, R.id.iv_teach_area }) {
			assertEquals(View.GONE, home.findViewById(dot).getVisibility());
		}
		ImageView avatar = home.findViewById(R.id.iv_avatar);
		// The avatar loads in the background; width returns −1 until a bitmap is set, so the wait
		// lasts until the 120-pixel image arrives.
		idleUntil(() -> width(avatar.getDrawable()) == 120);

		home.findViewById(R.id.tv_tip).performClick();
		Dialog tip = dialog();
		assertEquals("资料越完整，越容易被家长找到。", text(tip, R.id.tv_content));
		assertEquals("知道了，先逛逛", text(tip, R.id.btn_confirm));
		// Confirming dismisses the tip.
		tip.findViewById(R.id.btn_confirm).performClick();
		assertFalse(tip.isShowing());

		// The rows open the screens of the teacher's own data (they belong to other features).
		Object[][] rows = { { R.id.ll_index, TeacherDetailsActivity.class }, { R.id.ll_user_setting, UserSettingActivity.class },
				{ R.id.ll_identity, CertificateActivity.class }, { R.id.ll_album, EditAlbumActivity.class },
				{ R.id.ll_invitation, InvitationActivity.class }, { R.id.ll_instruction, SubjectListActivity.class },
				{ R.id.ll_schedule, TimeActivity.class }, { R.id.ll_area, TeachAreaActivity.class },
				{ R.id.ll_evaluation, EvaluationActivity.class }, { R.id.ll_capital_account, CapitalActivity.class },
				{ R.id.ll_invite, InviteActivity.class }, { R.id.ll_system_setting, SettingActivity.class } };
		// Each row must start its screen; only the index and evaluation rows are checked for
		// teacher id 1.
		for (Object[] row : rows) {
			home.findViewById((Integer) row[0]).performClick();
			Intent next = nextActivity(home, (Class<?>) row[1]);
			if (row[1] == TeacherDetailsActivity.class || row[1] == EvaluationActivity.class) {
				assertEquals("1", next.getStringExtra("teacherId"));
			}
		}

		// Cancelling the hotline dialog starts nothing.
		home.findViewById(R.id.ll_hotline).performClick();
		assertEquals("咨询、投诉与建议可拨打客服电话", text(dialog(), R.id.tv_content));
		dialog().findViewById(R.id.btn_cancel).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// Once CALL_PHONE is granted, confirming starts a direct ACTION_CALL to the hotline.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		home.findViewById(R.id.ll_hotline).performClick();
		dialog().findViewById(R.id.btn_confirm).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getData().toString());
	}

	private static int width(Drawable drawable) {
		// Gives −1 for anything but a bitmap, including null, since instanceof is false for null.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}
}
