/*
 * Exercises the chat screen's sending and loading paths. openChat is the common way in: it opens
 * the first parent's conversation and waits for the ten-message first page. Each test then acts
 * through the views and checks the adapter's items and the stub server's messages list, whose last
 * element lastMessage reads. A sent item's status becomes 2 once stored or 3 on failure, and tests
 * idle the looper until it does. The voice test installs DeviceSleep so real time passes while the
 * recorder polls.
 */
package com.melreza.teacher.message.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.message.MessageTestCase;
import com.melreza.teacher.message.chatview.VoiceRecorder;
import com.melreza.teacher.user.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import apistub.State;

/**
 * A chat with a parent, opened from the conversation list: the history and its older page, text
 * with an emoji, voice notes (recorded, cancelled, played) and images (gallery and camera, large
 * ones shrunk), each stored by the server; a failed send is marked and sent again by a tap.
 */
public class ChatTest extends MessageTestCase {

	/**
	 * Both set by openChat, which every test calls first.
	 */
	private ChatListActivity chat;
	private ListView messages;

	private void openChat() {
		openMessageTab();
		chat = openConversation("林女士", ChatListActivity.class);
		messages = chat.findViewById(R.id.listview);
		// Ten is the first page; dragDownAtTop later brings the two older messages.
		idleUntil(() -> messages.getCount() == 10);
		assertEquals("林女士", text(chat, R.id.tv_topbar_title));
		show(chat);
	}

	@Test
	public void historyPagesBackAndTextWithAnEmojiIsSent() {
		openChat();
		// Index 0 is the oldest shown and index 9 the newest; paging back replaces index 0 with an
		// older message.
		assertEquals("3", chat.messageAdapter.getChatItem(0).getId());
		assertEquals("下午三点可以吗？", chat.messageAdapter.getChatItem(9).getContent());
		// Pulling down at the top fetches the older page and puts it in front, so the count goes
		// from 10 to 12.
		dragDownAtTop();
		idleUntil(() -> messages.getCount() == 12);
		assertEquals("陈老师您好，我是林女士，孩子初二数学想请您辅导。", chat.messageAdapter.getChatItem(0).getContent());

		// Empty text is refused with a toast and nothing is sent.
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入发送消息", toast());
		EditText edit = chat.findViewById(R.id.edit_content);
		edit.setText("周六下午三点见");
		chat.findViewById(R.id.iv_expression).performClick();
		GridView emoji = chat.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, emoji.getVisibility());
		// The cell at position 5 appends its code to the text, w_06 here, so positions map to
		// codes one higher.
		emoji.performItemClick(emoji.getChildAt(5), 5, 0);
		assertEquals("周六下午三点见w_06", edit.getText().toString());
		chat.findViewById(R.id.btn_send).performClick();
		// Send clears the box at once and appends the item at index 12, after the 12 history
		// items; storing it finishes later.
		assertEquals("", edit.getText().toString());
		ChatItemBean sent = chat.messageAdapter.getChatItem(12);
		idleUntil(() -> sent.getStatus() == 2);
		assertEquals("周六下午三点见w_06", lastMessage().get("content").getAsString());
		// After a successful send the chat's result is RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
		// rowAt scrolls so the row's view exists; the emoji code in its text is shown as exactly
		// one ImageSpan.
		View row = rowAt(messages, 12);
		CharSequence shown = ((TextView) row.findViewById(R.id.tv_content)).getText();
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
	}

	@Test
	@Config(shadows = DeviceSleep.class)
	public void voiceNotesAreRecordedSentCancelledAndPlayed() throws Exception {
		// The test marks external storage mounted before any recording starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openChat();
		chat.findViewById(R.id.btn_voice).performClick();
		View talk = chat.findViewById(R.id.ll_voice);
		assertEquals(View.VISIBLE, talk.getVisibility());

		// Down then up at once is below the minimum length, so it only toasts.
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		touch(talk, MotionEvent.ACTION_UP, 10);
		assertEquals("录音时间太短", toast());

		touch(talk, MotionEvent.ACTION_DOWN, 10);
		assertEquals(View.VISIBLE, chat.voiceHintLayer.getVisibility());
		// The test fills the recorder's output file with known bytes so the upload can be compared
		// byte for byte.
		byte[] recorded = "#!AMR\nrecorded".getBytes();
		Files.write(new File(chat.voiceRecorder.getOutputPath()).toPath(), recorded);
		long start = System.currentTimeMillis();
		// Keeps idling until over 1100 ms have passed by System.currentTimeMillis, so the stored
		// duration is at least 1.
		idleUntil(() -> System.currentTimeMillis() - start > 1100);
		// Moving above the view (y -50) switches the hint to cancel; moving back to 10 restores
		// it, so the release at 10 sends.
		touch(talk, MotionEvent.ACTION_MOVE, -50);
		assertEquals("松开手指，取消发送", chat.voiceHintText.getText().toString());
		touch(talk, MotionEvent.ACTION_MOVE, 10);
		touch(talk, MotionEvent.ACTION_UP, 10);
		assertEquals(View.GONE, chat.voiceHintLayer.getVisibility());
		// Index 10 follows the ten history items.
		ChatItemBean voice = chat.messageAdapter.getChatItem(10);
		idleUntil(() -> voice.getStatus() == 2);
		JsonObject stored = lastMessage();
		assertEquals("voice", stored.get("content_type").getAsString());
		assertTrue(Integer.parseInt(stored.get("duration").getAsString()) >= 1);
		assertArrayEquals(recorded, download(stored.get("file_url").getAsString()));

		// A second recording released at y -50, above the view, is cancelled: its file is deleted
		// and no item is added, so the count stays 11.
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		File cancelled = new File(chat.voiceRecorder.getOutputPath());
		Files.write(cancelled.toPath(), recorded);
		touch(talk, MotionEvent.ACTION_UP, -50);
		assertFalse(cancelled.exists());
		assertEquals(11, messages.getCount());

		// Item 4 is a received voice note from the seeded history.
		ChatItemBean received = chat.messageAdapter.getChatItem(4);
		assertEquals("voice", received.getContentType());
		File cache = VoiceRecorder.getVoiceFile(chat, received.getFileUrl());
		// Registers a 3000 ms duration for the cache file's path, so playback ends after 3 s;
		// idling 4 s below then sees the selection reset to -1.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The tap downloads the note into that cache file and plays it; the selected position
		// marks the row playing, and its icon animates.
		rowAt(messages, 4).findViewById(R.id.ll_content).performClick();
		idleUntil(() -> chat.messageAdapter.getSelectedPosition() == 4);
		assertArrayEquals(download(received.getFileUrl()), Files.readAllBytes(cache.toPath()));
		ImageView icon = rowAt(messages, 4).findViewById(R.id.iv_voice);
		assertTrue(icon.getDrawable() instanceof AnimationDrawable);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(-1, chat.messageAdapter.getSelectedPosition());
	}

	@Test
	public void imagesFromTheGalleryAndTheCameraAreSentLargeOnesShrunk() throws Exception {
		openChat();
		chat.findViewById(R.id.iv_more).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_more).getVisibility());

		chat.findViewById(R.id.iv_picture).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File small = new File(chat.getCacheDir(), "small.png");
		ImageIO.write(noise(40, 40), "png", small);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
		ChatItemBean picked = chat.messageAdapter.getChatItem(10);
		idleUntil(() -> picked.getStatus() == 2);
		assertEquals(View.GONE, chat.findViewById(R.id.ll_more).getVisibility());
		assertEquals(small.length(), download(lastMessage().get("file_url").getAsString()).length);

		chat.findViewById(R.id.iv_more).performClick();
		chat.findViewById(R.id.iv_photo).performClick();
		Intent capture = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names its output file in EXTRA_OUTPUT; the test writes the photo
		// there itself.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		// 1200x1600 random pixels compress poorly, so the PNG exceeds 100 KB and must come back
		// smaller; the 40x40 gallery image was stored at its exact length.
		ImageIO.write(noise(1200, 1600), "png", photo);
		assertTrue(photo.length() > 100 * 1024);
		// The camera result carries no data, so the app reads the file it named.
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		ChatItemBean taken = chat.messageAdapter.getChatItem(11);
		idleUntil(() -> taken.getStatus() == 2);
		JsonObject stored = lastMessage();
		assertEquals("images", stored.get("content_type").getAsString());
		assertTrue(download(stored.get("file_url").getAsString()).length < photo.length());

		// Tapping an image opens the album with that image first; row 6 below is a received image
		// from the seed.
		rowAt(messages, 11).findViewById(R.id.iv_image).performClick();
		assertEquals(taken.getFileUrl(), album(nextActivity(chat)).get(0).getFileUrl());
		rowAt(messages, 6).findViewById(R.id.iv_image).performClick();
		assertEquals("http://api.tutor-app.example/files/homework1.png", album(nextActivity(chat)).get(0).getFileUrl());
	}

	@Test
	public void aFailedSendIsMarkedAndATapSendsItAgain() {
		openChat();
		// Removing the parent's user record makes the server reject the send; the same object is
		// added back before the retry.
		JsonObject parent = State.find("users", "id", "101");
		State.list("users").remove(parent);
		type(chat, R.id.edit_content, "收到");
		chat.findViewById(R.id.btn_send).performClick();
		ChatItemBean item = chat.messageAdapter.getChatItem(10);
		// Status 3 marks failure: the row shows its status icon and hides its progress.
		idleUntil(() -> item.getStatus() == 3);
		assertEquals("对方不存在", toast());
		View row = rowAt(messages, 10);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.progress_loading).getVisibility());

		State.list("users").add(parent);
		// Tapping the failed text sends the same item again: its status turns 2 and the count
		// stays 11, with no second row.
		row.findViewById(R.id.tv_content).performClick();
		idleUntil(() -> item.getStatus() == 2);
		assertEquals("收到", lastMessage().get("content").getAsString());
		assertEquals(11, messages.getCount());
	}

	/** A finger drags the list down while it shows its first row, then lets go. */
	private void dragDownAtTop() {
		// Selects row 0 and waits so the drag starts at the top of the list.
		messages.setSelection(0);
		idleUntil(() -> messages.getFirstVisiblePosition() == 0);
		long down = SystemClock.uptimeMillis();
		messages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Moves in 20 px steps from y 120 to 400 (15 moves), each timed y ms after the down, then
		// lifts at 400 after 500 ms.
		for (int y = 120; y <= 400; y += 20) {
			messages.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		messages.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 10; y alone decides inside or outside the view, negatives lying above it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** The newest message on the server. */
	private JsonObject lastMessage() {
		// The newest stored message is assumed to be the list's last element.
		return State.list("messages").get(State.list("messages").size() - 1).getAsJsonObject();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<PhotoItemBean> album(Intent intent) {
		assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
		return (ArrayList<PhotoItemBean>) intent.getSerializableExtra("album");
	}

	private BufferedImage noise(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Fixed seed 7 gives the same pixels every run; nextInt(0x1000000) spans every 24-bit RGB
		// value.
		Random random = new Random(7);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, random.nextInt(0x1000000));
			}
		}
		return image;
	}

	/**
	 * SystemClock.sleep waits as on a device (Robolectric's only moves its clock on), so the
	 * recorder's level thread polls every 100 ms instead of flooding the main looper.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class DeviceSleep extends ShadowPausedSystemClock {

		@Implementation
		protected static void sleep(long millis) {
			try {
				// Blocks the calling thread for real; an interrupt restores the flag and returns
				// early.
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

	}

}
