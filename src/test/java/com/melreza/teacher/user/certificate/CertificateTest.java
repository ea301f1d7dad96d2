/*
 * Drives the certificate list, the ID card screen, the paper screen and the photo viewer through
 * their views, then checks what the server record holds. Each upload test opens the list from the
 * me-centre, waits for its four rows, clicks a row and starts the activity that click asked for.
 * After submitting, the test presses back and hands the edit screen's result to the list, then
 * waits for the row status to change. Uploaded files are downloaded from the stored URL and
 * compared byte for byte with the seed image.
 */
package com.melreza.teacher.user.certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.user.ProfileTestCase;
import com.melreza.teacher.user.album.PhotoActivity;
import com.melreza.teacher.user.certificate.upload.CardActivity;
import com.melreza.teacher.user.certificate.upload.PaperActivity;
import com.melreza.teacher.widget.PhotoPickDialog;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;

/** The ID and certificate papers from the me-centre, and the photo viewer. */
public class CertificateTest extends ProfileTestCase {

	@Test
	public void idIsUploadedWithACameraPhotoAndListedUnderReview() throws IOException {
		// Runs as the account behind record "2", whose ID row starts with nothing uploaded, so the
		// test can go from an empty row to one under review.
		openMe("13800000002");
		CertificateActivity list = openFromMe(R.id.ll_identity, CertificateActivity.class);
		ListView rows = rows(list);
		idleUntil(() -> rowCount(rows) == 4);
		assertEquals("身份认证(必填)", rowText(rows, 0, R.id.name));
		assertEquals("未上传", rowText(rows, 0, R.id.status));
		show(list);

		clickRow(rows, 0);
		// Starting the intent the row click queued gives the card screen the extras the list put
		// in it, which is why the name field is already filled.
		CardActivity card = start(CardActivity.class, nextActivity(list, CardActivity.class));
		assertEquals("身份认证", text(card, R.id.tv_topbar_title));
		assertEquals("王磊", text(card, R.id.edit_name));
		// the sample keeps its own LayoutParams (and margin) beside the photo box
		View sample = card.findViewById(R.id.iv_sample);
		assertNotSame(card.findViewById(R.id.fl_card).getLayoutParams(), sample.getLayoutParams());
		assertTrue(((ViewGroup.MarginLayoutParams) sample.getLayoutParams()).leftMargin > 0);

		// Passport mode is chosen before typing the short number, so the first submit is refused
		// for the missing image rather than for the number format.
		card.findViewById(R.id.tv_passport).performClick();
		type(card, R.id.edit_card, "E1234");
		card.findViewById(R.id.iv_topbar_right).performClick();
		assertEquals("请选择上传证件图片", toast());
		card.findViewById(R.id.iv_card).performClick();
		Dialog picker = dialog();
		assertTrue(picker instanceof PhotoPickDialog);
		// The view button stays hidden while there is no photo yet; the paper test shows it when a
		// refused photo exists.
		assertEquals(View.GONE, picker.findViewById(R.id.btn_view).getVisibility());
		// The test name ties the true flag to a camera photo; the paper test passes false for the
		// album.
		pickPhoto(card, picker, true);

		// Switching back to ID card mode makes the short number fail the format check on the next
		// submit, before the full 18-character number is accepted.
		card.findViewById(R.id.tv_card).performClick();
		card.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "证件号码格式不正确".equals(toast()));
		type(card, R.id.edit_card, "35020319900101123X");
		card.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "正在审核中".equals(text(card, R.id.tv_card_tip)));
		assertEquals("提交成功，请等待审核", toast());

		// Index 0 of certificate_list is the ID entry; status 0 is the under-review state that the
		// tip and list row then show.
		JsonObject upload = record("2").getAsJsonArray("certificate_list").get(0).getAsJsonObject();
		assertEquals(0, upload.get("status").getAsInt());
		assertEquals(1, upload.get("sort_id").getAsInt());
		assertEquals("35020319900101123X", upload.get("card_id").getAsString());
		assertArrayEquals(Files.readAllBytes(seedImage().toPath()), download(upload.get("file_url").getAsString()));

		card.onBackPressed();
		// The list only shows the new status after it receives the card screen's result.
		returnResult(list, card);
		idleUntil(() -> "审核中".equals(rowText(rows, 0, R.id.status)));
	}

	@Test
	public void anApprovedCardIsLockedAndOnlyViewed() {
		// The default account's ID is already approved, so the card opens read-only, with submit
		// hidden and both fields disabled.
		CertificateActivity list = openFromMe(R.id.ll_identity, CertificateActivity.class);
		ListView rows = rows(list);
		idleUntil(() -> rowCount(rows) == 4);
		assertEquals("已认证", rowText(rows, 0, R.id.status));
		clickRow(rows, 0);
		CardActivity card = start(CardActivity.class, nextActivity(list));
		assertEquals("审核通过", text(card, R.id.tv_card_tip));
		assertEquals(View.INVISIBLE, card.findViewById(R.id.iv_topbar_right).getVisibility());
		assertFalse(card.findViewById(R.id.edit_name).isEnabled());
		assertFalse(card.findViewById(R.id.edit_card).isEnabled());
		assertEquals("350203198801011234", text(card, R.id.edit_card));
		show(card);

		Dialog before = dialog();
		// On a locked card the image opens the viewer directly; the dialog check shows no picker
		// was raised first.
		PhotoActivity photo = clickOpens(card, card.findViewById(R.id.iv_card), PhotoActivity.class);
		assertTrue(dialog() == before);
		assertEquals("身份认证", text(photo, R.id.tv_topbar_title));
		ImageView image = photo.findViewById(R.id.photoview);
		idleUntil(() -> image.getDrawable() != null);

		// The sample image beside the card opens the same viewer under its own title, with a
		// drawable set at once.
		PhotoActivity sample = clickOpens(card, card.findViewById(R.id.iv_sample), PhotoActivity.class);
		assertEquals("参考示例", text(sample, R.id.tv_topbar_title));
		assertNotNull(((ImageView) sample.findViewById(R.id.photoview)).getDrawable());
	}

	@Test
	public void aPaperIsUploadedFromTheAlbumAndItsPhotoViewed() throws IOException {
		CertificateActivity list = openFromMe(R.id.ll_identity, CertificateActivity.class);
		ListView rows = rows(list);
		idleUntil(() -> rowCount(rows) == 4);
		// Row 2 of the default account holds a refused paper, which still has its old photo.
		assertEquals("未通过", rowText(rows, 2, R.id.status));
		clickRow(rows, 2);
		PaperActivity paper = start(PaperActivity.class, nextActivity(list, PaperActivity.class));
		assertEquals("学历证书", text(paper, R.id.tv_topbar_title));
		assertEquals("审核不通过", text(paper, R.id.tv_card_tip));
		// With only the refused photo, submit still asks for a picture, so a new one has to be
		// picked.
		paper.findViewById(R.id.iv_topbar_right).performClick();
		assertEquals("请选择证件照片", toast());

		// the refused photo can still be looked at from the picker
		paper.findViewById(R.id.iv_card).performClick();
		dialog().findViewById(R.id.btn_view).performClick();
		// The viewer receives the old photo's URL in the "photo" extra.
		assertTrue(nextActivity(paper, PhotoActivity.class).getStringExtra("photo").endsWith("/avatar.png"));

		paper.findViewById(R.id.iv_card).performClick();
		pickPhoto(paper, dialog(), false);
		paper.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "正在审核中".equals(text(paper, R.id.tv_card_tip)));
		JsonObject upload = record("1").getAsJsonArray("certificate_list").get(2).getAsJsonObject();
		assertEquals(0, upload.get("status").getAsInt());
		// After the album pick the stored URL no longer points at the old photo, and status 0 puts
		// the paper back under review.
		assertFalse(upload.get("file_url").getAsString().endsWith("/avatar.png"));

		paper.onBackPressed();
		returnResult(list, paper);
		idleUntil(() -> "审核中".equals(rowText(rows, 2, R.id.status)));
	}

	@Test
	public void theSampleScreenShowsTheSample() {
		loginAsTeacher();
		SampleActivity sample = start(SampleActivity.class, new Intent());
		assertEquals(sample.getString(R.string.view_sample), text(sample, R.id.tv_topbar_title));
	}

	private static String rowText(ListView rows, int position, int id) {
		// getView with a null convertView builds a fresh row; the header count is added because a
		// ListView with headers wraps its adapter and counts header rows in its positions.
		return text(rows.getAdapter().getView(position + rows.getHeaderViewsCount(), null, rows), id);
	}

}
