/*
 * Exercises the teacher's own album: a ViewPager whose page 0 holds certificates and page 1 the
 * teaching photos, adding photos up to a limit of six, viewing, deleting and replacing one, and
 * the album viewer opened from the own page. Pictures are added through ProfileTestCase.pickPhoto,
 * which answers the album or camera and crop screens with a real image file. The grids' adapters
 * show what the screen holds, and photo_list in record("1") shows what the server holds.
 */
package com.melreza.teacher.user.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.user.ProfileTestCase;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.widget.PhotoPickDialog;
import com.melreza.teacher.widget.TipDialog;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;

/** The own photo album from the me-centre (EditAlbumActivity). */
public class EditAlbumTest extends ProfileTestCase {

	@Test
	public void photosAreAddedUpToTheLimitViewedDeletedAndShownOnTheOwnPage() throws IOException {
		EditAlbumActivity album = openFromMe(R.id.ll_album, EditAlbumActivity.class);
		GridView certificates = grid(album, 0);
		idleUntil(() -> certificates.getAdapter() != null);
		assertEquals(1, certificates.getAdapter().getCount());

		album.findViewById(R.id.tv_class).performClick();
		GridView teaching = grid(album, 1);
		// The seeded five teaching photos plus the add tile make six items.
		idleUntil(() -> teaching.getAdapter() != null && teaching.getAdapter().getCount() == 6);
		album.findViewById(R.id.iv_topbar_right).performClick();
		assertTrue(dialog() instanceof TipDialog);
		assertTrue(text(dialog(), R.id.tv_content).contains("最多上传6张"));

		// the add tile offers only the camera and the album
		assertNull(teaching.getAdapter().getItem(5));
		// Position 5 is the add tile, whose item is null; tapping it opens the picker without a
		// delete choice.
		teaching.performItemClick(null, 5, 5);
		Dialog picker = dialog();
		assertTrue(picker instanceof PhotoPickDialog);
		assertEquals(View.GONE, picker.findViewById(R.id.btn_delete).getVisibility());
		pickPhoto(album, picker, false);
		// After the upload the server holds six, and item 5 is a photo, since the add tile is
		// dropped at the limit.
		idleUntil(() -> photos().size() == 6 && teaching.getAdapter().getItem(5) != null);
		// at the limit the add tile is gone
		assertEquals(6, teaching.getAdapter().getCount());

		// Tapping a photo opens a dialog; its view choice starts AlbumActivity with the tapped
		// index and every photo.
		teaching.performItemClick(null, 1, 1);
		dialog().findViewById(R.id.btn_view).performClick();
		Intent viewer = nextActivity(album, AlbumActivity.class);
		assertEquals(1, viewer.getIntExtra("index", -1));
		assertEquals(6, ((ArrayList<?>) viewer.getSerializableExtra("album")).size());

		teaching.performItemClick(null, 0, 0);
		// Deleting the first photo makes file_id 2 the first, and the add tile returns at position
		// 5.
		dialog().findViewById(R.id.btn_delete).performClick();
		idleUntil(() -> photos().size() == 5 && teaching.getAdapter().getItem(5) == null);
		assertEquals("2", photo(0).get("file_id").getAsString());
		assertEquals("删除成功", toast());

		// the own page shows the album as it is now
		TeacherDetailsActivity page = openFromMe(R.id.ll_index, TeacherDetailsActivity.class);
		// the album row is shown from the start: wait for the page's data
		idleUntil(() -> text(page, R.id.tv_name).length() > 0);
		// The viewer titles itself "(current/total)" counting from 1, so pager item 4 of five
		// photos reads 5/5.
		AlbumActivity pages = clickOpens(page, page.findViewById(R.id.tv_album), AlbumActivity.class);
		assertEquals("相册(1/5)", text(pages, R.id.tv_topbar_title));
		ViewPager pager = pages.findViewById(R.id.viewpager);
		pager.setCurrentItem(4);
		assertEquals("相册(5/5)", text(pages, R.id.tv_topbar_title));
	}

	@Test
	public void aPhotoIsReplacedFromTheCamera() throws IOException {
		EditAlbumActivity album = openFromMe(R.id.ll_album, EditAlbumActivity.class);
		album.findViewById(R.id.tv_class).performClick();
		GridView teaching = grid(album, 1);
		idleUntil(() -> teaching.getAdapter() != null && teaching.getAdapter().getCount() == 6);
		// Tapping an existing photo opens the picker that replaces it; the camera path also
		// answers the crop screen.
		teaching.performItemClick(null, 2, 2);
		pickPhoto(album, dialog(), true);
		idleUntil(() -> "上传成功".equals(toast()));
		// The replaced photo's url no longer names the seeded file, and the count stays at five.
		assertTrue(!photo(2).get("file_url").getAsString().endsWith("/photo3.png"));
		assertEquals(5, photos().size());
	}

	/** The grid of the album page (0 certificates, 1 teaching). */
	private static GridView grid(EditAlbumActivity album, int page) {
		ViewPager pager = album.findViewById(R.id.viewpager);
		// The grid lives in the fragment that the pager's adapter gives for that page.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.gridview);
	}

	/** The seeded teacher's album as the server holds it (all teaching photos). */
	private static com.google.gson.JsonArray photos() {
		return record("1").getAsJsonArray("photo_list");
	}

	private static JsonObject photo(int index) {
		return photos().get(index).getAsJsonObject();
	}

}
