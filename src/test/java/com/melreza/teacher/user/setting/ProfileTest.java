package com.melreza.teacher.user.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.location.LocationHelper;
import com.melreza.teacher.user.ProfileTestCase;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.setting.address.AddressActivity;
import com.melreza.teacher.user.setting.description.DescriptionActivity;
import com.melreza.teacher.user.setting.feature.EditFeatureActivity;
import com.melreza.teacher.user.setting.signature.SignatureActivity;
import com.melreza.teacher.widget.AlignLayout;
import com.melreza.teacher.widget.ChoiceDialog;
import com.melreza.teacher.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;

/** Basic info, address, signature and description, features. */
public class ProfileTest extends ProfileTestCase {

	@Test
	public void basicInfoIsSavedWithAvatarPickedChoicesAndTheVerifiedName() throws IOException {
		// The form opens pre-filled from the login; the real name only has to start with the
		// verified name.
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		assertEquals("陈老师", text(setting, R.id.edit_nickname));
		assertTrue(text(setting, R.id.edit_name).startsWith("陈晓梅"));
		show(setting);

		type(setting, R.id.edit_nickname, "陈数学");
		setting.findViewById(R.id.iv_avatar).performClick();
		pickPhoto(setting, dialog(), false);
		// The upload is done once the login's image URL stops ending in "/avatar.png"; the bytes
		// then fetched from that URL must equal the seed image.
		idleUntil(() -> !BasisApp.loginBean.getUserInfo().getImage().endsWith("/avatar.png"));
		assertEquals("陈数学", text(setting, R.id.edit_nickname));
		assertEquals(BasisApp.loginBean.getUserInfo().getImage(), info("1").get("image").getAsString());
		assertArrayEquals(Files.readAllBytes(seedImage().toPath()), download(info("1").get("image").getAsString()));

		// Positions map to stored values. Identity item 2 is "专业家教" with identity_id "3",
		// education item 3 is "硕士", and seniority item 30 is "30年以上", which the record stores as
		// seniority "-1".
		choose(setting, R.id.ll_identity, 2);
		choose(setting, R.id.ll_education, 3);
		choose(setting, R.id.ll_seniority, 30);
		assertEquals("专业家教", text(setting, R.id.tv_identity));
		assertEquals("30年以上", text(setting, R.id.tv_seniority));
		setting.findViewById(R.id.tv_man).performClick();
		type(setting, R.id.edit_nickname, "陈数学");

		setting.findViewById(R.id.iv_topbar_right).performClick();
		// Saving finishes the screen, so waiting for isFinishing waits for the save request to
		// return.
		idleUntil(setting::isFinishing);
		JsonObject info = info("1");
		assertEquals("陈晓梅", info.get("real_name").getAsString());
		assertEquals("陈数学", info.get("nick_name").getAsString());
		assertEquals(1, info.get("sex_id").getAsInt());
		JsonObject ability = info.getAsJsonObject("ability");
		assertEquals("3", ability.get("identity_id").getAsString());
		assertEquals("硕士", ability.get("education_name").getAsString());
		assertEquals("-1", ability.get("seniority").getAsString());
		// The token is unchanged after the save, and the nickname is also written to the stored
		// login read by LoginBean.read.
		assertEquals("seed-token-teacher-1", BasisApp.loginBean.getToken());
		assertEquals("陈数学", LoginBean.read(setting).getUserInfo().getNickName());

		// the own page shows the new profile
		TeacherDetailsActivity page = openFromMe(R.id.ll_index, TeacherDetailsActivity.class);
		// The details page loads its data itself, so the test waits on the seniority label before
		// checking the others.
		idleUntil(() -> text(page, R.id.tv_seniority).endsWith("30年以上"));
		assertTrue(text(page, R.id.tv_identity).endsWith("专业家教"));
		assertTrue(text(page, R.id.tv_education).endsWith("硕士"));
	}

	@Test
	public void leavingWithChangesAsksAndTheCategoryListsStayCached() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		choose(setting, R.id.ll_education, 4);
		setting.onBackPressed();
		Dialog ask = dialog();
		assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
		// Cancel on the question leaves without saving: education_id stays "3" even though item 4
		// was picked.
		ask.findViewById(R.id.btn_cancel).performClick();
		assertTrue(setting.isFinishing());
		assertEquals("3", info("1").getAsJsonObject("ability").get("education_id").getAsString());

		// a new screen reads the stored education list: the dialog opens at once, with no request
		UserSettingActivity again = start(UserSettingActivity.class, new Intent());
		again.findViewById(R.id.ll_education).performClick();
		// The check runs with no idling, so the list must come from storage, not from a request.
		assertTrue(dialog() instanceof ChoiceDialog && dialog().isShowing());
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 4, 0);
		assertEquals("博士", text(again, R.id.tv_education));
		again.onBackPressed();
		dialog().findViewById(R.id.btn_confirm).performClick();
		idleUntil(again::isFinishing);
		assertEquals("5", info("1").getAsJsonObject("ability").get("education_id").getAsString());

		// the back key on the question answers as its cancel button
		UserSettingActivity back = start(UserSettingActivity.class, new Intent());
		choose(back, R.id.ll_education, 1);
		back.onBackPressed();
		// The back key on the dialog leaves the screen as cancel does, so item 1 is dropped and
		// education_id stays "5".
		dialog().onBackPressed();
		idleUntil(back::isFinishing);
		assertEquals("5", info("1").getAsJsonObject("ability").get("education_id").getAsString());

		// without changes, back just leaves
		UserSettingActivity unchanged = start(UserSettingActivity.class, new Intent());
		Dialog before = dialog();
		unchanged.onBackPressed();
		assertTrue(unchanged.isFinishing());
		// No new dialog was shown: dialog() still returns the one from before.
		assertTrue(dialog() == before);
	}

	@Test
	public void addressIsFoundByNameOrByMovingTheMapAndSaved() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		AddressActivity address = clickOpens(setting, setting.findViewById(R.id.ll_position), AddressActivity.class);
		// The edit box starts with the saved teaching address.
		assertEquals("厦门市思明区莲前西路", text(address, R.id.edit_address));

		type(address, R.id.edit_address, "集美学村");
		// Searching by the typed name moves the map, and the label follows the found place.
		address.findViewById(R.id.btn_location).performClick();
		idleUntil(() -> text(address, R.id.tv_address).contains("集美区集美学村"));

		// dragging the map up by 110 pixels (about 139 m each at zoom 10) moves the centre south
		MapView map = address.findViewById(R.id.mapview);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		// Down at y 300 and up at y 190 gives dy = -110 and dx = 0. In AMap.onTouch that shifts
		// latitude by -110 × 139 / 111320 ≈ -0.137 degrees and leaves longitude alone.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 190, 0));
		idleUntil(() -> text(address, R.id.tv_address).contains("思明南路厦门大学"));
		address.findViewById(R.id.btn_confirm).performClick();
		returnResult(setting, address);
		assertEquals("福建省厦门市思明区思明南路厦门大学", text(setting, R.id.tv_position));

		setting.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(setting::isFinishing);
		assertEquals("福建省厦门市思明区思明南路厦门大学", info("1").get("location").getAsString());
		// Only the latitude is checked, with a 0.01-degree tolerance.
		assertEquals(24.44, info("1").get("latitude").getAsDouble(), 0.01);
	}

	@Test
	public void anEmptyProfileLocationCentresTheMapOnTheFixThatArrivesLater() {
		// Signs in as a second account whose profile has no location.
		openMe("13800000002");
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		setting.findViewById(R.id.ll_position).performClick();
		// Takes the intent the click would start so the activity can be started after the location
		// helper is replaced.
		Intent request = nextActivity(setting);
		// no fix yet: the screen waits for the first one, which removes the listener as it arrives
		BasisApp.locationHelper = new LocationHelper(setting);
		AddressActivity address = start(AddressActivity.class, request);
		LatLng target = ((MapView) address.findViewById(R.id.mapview)).getMap().getCameraPosition().target;
		// The camera is centred on the helper's fix to within 1e-6 degrees.
		assertEquals(BasisApp.locationHelper.getLatitude(), target.latitude, 1e-6);
		assertEquals(BasisApp.locationHelper.getLongitude(), target.longitude, 1e-6);
		idleUntil(() -> text(address, R.id.tv_address).startsWith("教学地点在"));
		// With no saved location the address box stays empty while the label gets the located
		// address.
		assertEquals("", text(address, R.id.edit_address));
	}

	@Test
	public void signatureAndDescriptionAreSavedIntoTheLogin() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		SignatureActivity signature = clickOpens(setting, setting.findViewById(R.id.ll_signature), SignatureActivity.class);
		assertEquals("让每个孩子爱上数学", text(signature, R.id.edit_content));
		EditText edit = signature.findViewById(R.id.edit_content);
		edit.setText("");
		signature.findViewById(R.id.iv_topbar_right).performClick();
		// An empty signature is refused with the hint as a toast, and the screen stays open.
		assertEquals(signature.getString(R.string.signature_hint), toast());
		edit.setText("快乐学数学");
		// Five characters leave 15, so the limit is 20.
		assertEquals("还可以输入15字", text(signature, R.id.tv_count));
		signature.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(signature::isFinishing);
		assertEquals("快乐学数学", info("1").get("signature").getAsString());
		assertEquals("快乐学数学", LoginBean.read(RuntimeEnvironment.getApplication()).getUserInfo().getSignature());
		returnResult(setting, signature);
		// Back on the setting screen, the signature row only shows that it is filled in, not the
		// text.
		assertEquals("已填写", text(setting, R.id.tv_signature));

		DescriptionActivity description = clickOpens(setting, setting.findViewById(R.id.ll_introduction), DescriptionActivity.class);
		// The count includes the spaces: 2 + 10 + 1 = 13 characters leave 487 of 500. The saved
		// text is trimmed.
		type(description, R.id.edit_content, "  十年教龄，擅长几何。 ");
		assertEquals("还可以输入487字", text(description, R.id.tv_count));
		description.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(description::isFinishing);
		assertEquals("十年教龄，擅长几何。", info("1").get("description").getAsString());
		assertEquals("十年教龄，擅长几何。", BasisApp.loginBean.getUserInfo().getDescription());
	}

	@Test
	public void featuresAreAddedUpToFiveAndDeleted() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		// The account starts with two features, so each add here makes 3, 4, then 5.
		assertEquals("已有2个", text(setting, R.id.tv_feature));
		EditFeatureActivity features = clickOpens(setting, setting.findViewById(R.id.ll_feature), EditFeatureActivity.class);
		View editRow = features.findViewById(R.id.ll_edit);
		String[] added = { "幽默风趣", "严谨", "善于启发" };
		for (int i = 0; i < added.length; i++) {
			type(features, R.id.edit_content, added[i]);
			features.findViewById(R.id.btn_confirm).performClick();
			int count = 3 + i;
			// Each add waits for both the stored count and the cleared input box before the next
			// one is typed.
			idleUntil(() -> info("1").getAsJsonArray("feature_list").size() == count && text(features, R.id.edit_content).isEmpty());
		}
		// At five features the input row is hidden.
		assertEquals(View.GONE, editRow.getVisibility());
		AlignLayout chips = features.findViewById(R.id.alignlayout);
		idleUntil(() -> chips.getChildCount() == 5);

		// The edit control on a chip deletes that feature: the first entry goes, "提分快" becomes
		// first, and the input row comes back.
		chips.getChildAt(0).findViewById(R.id.edit).performClick();
		idleUntil(() -> editRow.getVisibility() == View.VISIBLE);
		assertEquals(4, info("1").getAsJsonArray("feature_list").size());
		assertEquals("提分快", info("1").getAsJsonArray("feature_list").get(0).getAsJsonObject().get("content").getAsString());
		idleUntil(() -> chips.getChildCount() == 4);
		// The feature screen is closed directly, and returnResult then makes the setting row show
		// the new count of four.
		features.finish();
		returnResult(setting, features);
		assertEquals("已有4个", text(setting, R.id.tv_feature));
	}

}
