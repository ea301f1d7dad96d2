package com.melreza.teacher.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.widget.ChoiceDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import apistub.State;

/** Helpers of the own-profile tests: the me-centre, pickers, lists, results. */
public abstract class ProfileTestCase extends AppTestCase {

	private HomeActivity home;

	/** Opens the me-centre as the teacher of that mobile and keeps it for {@link #openFromMe}. */
	@Override
	protected HomeActivity openMe(String mobile) {
		home = super.openMe(mobile);
		return home;
	}

	/** Clicks a row of the me-centre (opened as the seeded teacher 1) and starts what it opens. */
	protected <T extends Activity> T openFromMe(int rowId, Class<T> expected) {
		if (home == null) {
			openMe(TEACHER_MOBILE);
		}
		return clickOpens(home, home.findViewById(rowId), expected);
	}

	/** Opens the row's ChoiceDialog (once its list has arrived) and picks a row. */
	protected void choose(Activity activity, int rowId, int position) {
		activity.findViewById(rowId).performClick();
		idleUntil(() -> dialog() instanceof ChoiceDialog && dialog().isShowing());
		ListView rows = dialog().findViewById(R.id.listview);
		rows.performItemClick(null, position, 0);
	}

	/**
	 * Picks a photo in the shown PhotoPickDialog (or a screen's own album / camera row): the album
	 * (which crops itself) or the camera and then the crop. Each started screen writes a real image
	 * into the file it was given, and answers OK.
	 */
	protected void pickPhoto(Activity host, Dialog picker, boolean camera) throws IOException {
		picker.findViewById(camera ? R.id.btn_camera : R.id.btn_album).performClick();
		answerPick(host, camera);
	}

	protected void answerPick(Activity host, boolean camera) throws IOException {
		Intent pick = nextActivity(host);
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(seedImage().toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent());
		if (camera) {
			Intent crop = nextActivity(host);
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			assertEquals(output, crop.getData());
			shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
		}
	}

	/** The image every picked photo is made of. */
	protected static File seedImage() {
		return new File(System.getProperty("stub.data", "stubs/data"), "files/avatar.png");
	}

	/** What the server holds as the record of teacher id (lists beside the user_info). */
	protected static JsonObject record(String id) {
		return State.find("users", "id", id);
	}

	/** The list inside a screen's PullToRefreshListView (R.id.listview). */
	protected static ListView rows(Activity activity) {
		PullToRefreshListView list = activity.findViewById(R.id.listview);
		return (ListView) list.getChildAt(0);
	}

	/** The rows of the list, without its headers and footers. */
	protected static int rowCount(ListView rows) {
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	protected static void clickRow(ListView rows, int position) {
		rows.performItemClick(null, position + rows.getHeaderViewsCount(), 0);
	}

	protected static void longClickRow(ListView rows, int position) {
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position + rows.getHeaderViewsCount(), 0);
	}

}
