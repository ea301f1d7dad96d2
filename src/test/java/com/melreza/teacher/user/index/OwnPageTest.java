/*
 * Covers the own page reached from the me-centre: replacing its cover from the camera or the
 * album, and sharing it. openPage waits for the name to load before any click, so each test starts
 * from a filled page. Cover changes go through a dialog and then ChangePhotoActivity. That
 * activity's result is returned to the page, and the stored show_photo URL is checked against the
 * seed image.
 */
package com.melreza.teacher.user.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melreza.teacher.R;
import com.melreza.teacher.user.ProfileTestCase;
import com.melreza.teacher.user.index.photo.ChangePhotoActivity;
import com.melreza.teacher.user.index.photo.PhotoDialog;
import com.melreza.teacher.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocialService;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;

/** The own page's cover and sharing it. */
public class OwnPageTest extends ProfileTestCase {

	@Test
	public void theCoverIsChangedFromTheCameraAndShown() throws IOException {
		TeacherDetailsActivity page = openPage();
		// the seeded cover is twice as wide as high, the picked photo square
		ImageView cover = page.findViewById(R.id.iv_photo);
		idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
		// The 2:1 shape proves the seeded cover is shown, so the later square check can only pass
		// once the picked photo has replaced it.
		assertEquals(cover.getDrawable().getIntrinsicWidth(), 2 * cover.getDrawable().getIntrinsicHeight());

		cover.performClick();
		Dialog menu = dialog();
		assertTrue(menu instanceof PhotoDialog && menu.isShowing());
		// The dialog's photo button leads to the screen that offers camera and album.
		ChangePhotoActivity change = clickOpens(page, menu.findViewById(R.id.btn_photo), ChangePhotoActivity.class);
		change.findViewById(R.id.ll_camera).performClick();
		answerPick(change, true);
		idleUntil(change::isFinishing);
		String url = record("1").get("show_photo").getAsString();
		// The URL saved on record "1" serves exactly the seed image's bytes, so the camera photo
		// reached the server unchanged.
		assertArrayEquals(Files.readAllBytes(seedImage().toPath()), download(url));

		// The finishing activity returns the same URL under "photo", which is what the page loads
		// once returnResult hands it over.
		assertEquals(url, shadowOf(change).getResultIntent().getStringExtra("photo"));
		returnResult(page, change);
		idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable
				&& cover.getDrawable().getIntrinsicWidth() == cover.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void theCoverCanComeFromTheAlbum() throws IOException {
		TeacherDetailsActivity page = openPage();
		page.findViewById(R.id.iv_photo).performClick();
		dialog().findViewById(R.id.btn_photo).performClick();
		ChangePhotoActivity change = start(ChangePhotoActivity.class, nextActivity(page));
		change.findViewById(R.id.ll_album).performClick();
		answerPick(change, false);
		idleUntil(change::isFinishing);
		// The album path also replaces the seeded cover.png on the server.
		assertTrue(!record("1").get("show_photo").getAsString().endsWith("/cover.png"));
	}

	@Test
	public void theOwnPageIsSharedAndTheResultTold() {
		TeacherDetailsActivity page = openPage();
		page.findViewById(R.id.iv_share).performClick();
		Dialog share = dialog();
		assertTrue(share instanceof ShareDialog && share.isShowing());
		// The friend icon maps to the WeChat circle platform, and the shared link carries the
		// page's teacher_id.
		share.findViewById(R.id.iv_friend).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, SocialService.getLastSharePlatform());
		assertTrue(SocialService.getLastShareEntity().getTargetUrl().endsWith("teacher_id=1"));
		assertEquals("让每个孩子爱上数学", SocialService.getLastShareEntity().getText());
		// the stand-in answers that no platform is available here
		idleUntil(() -> "分享失败".equals(toast()));
	}

	private TeacherDetailsActivity openPage() {
		// Later clicks depend on loaded data, so the page is only returned once its name text has
		// appeared.
		TeacherDetailsActivity page = openFromMe(R.id.ll_index, TeacherDetailsActivity.class);
		idleUntil(() -> "陈晓梅".equals(text(page, R.id.tv_name)));
		return page;
	}

}
