/*
 * Drives the app's start under Robolectric, from the launcher activity to Home, checking what each
 * screen shows once its data has loaded. The first test passes through Guide with no one logged
 * in, then logs the teacher in and launches again, expecting the launcher to open Home directly,
 * where the order count and balance fill in. The second test moves the location fix to another
 * city and expects the area list to settle on city id 350200. Its finally block puts the default
 * fix back, because later tests rely on that position.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.guide.GuideActivity;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.home.found.FoundFragment;

import org.junit.Test;

/**
 * The start: launcher, the city's area list, Guide on the first run, Home on its Found tab with
 * the server's figures; a second start goes straight to Home.
 */
public class StartTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideThenHomeLaterStartsGoStraightHome() {
		Activity loading = launch();
		show(loading);
		GuideActivity guide = start(GuideActivity.class, nextActivity(loading, GuideActivity.class));
		ViewPager pages = guide.findViewById(R.id.viewpager);
		// Jumps to page index 3, the page that holds the iv_taste button. The next line waits
		// until that view exists, so the click after it has a target.
		pages.setCurrentItem(3, false);
		idleUntil(() -> guide.findViewById(R.id.iv_taste) != null);
		show(guide);
		HomeActivity home = clickOpens(guide, guide.findViewById(R.id.iv_taste), HomeActivity.class);
		ViewPager banners = home.findViewById(R.id.viewpager_banner);
		idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
		assertTrue(home.getCurrentFragment() instanceof FoundFragment);
		assertTrue(text(home, R.id.tv_user_count).contains("3"));
		show(home);

		loginAsTeacher();
		home = start(HomeActivity.class, nextActivity(launch(), HomeActivity.class));
		TextView orders = home.findViewById(R.id.tv_order);
		idleUntil(() -> "3".equals(orders.getText().toString()));
		assertEquals("1280.50", text(home, R.id.tv_balance));
		show(home);
	}

	@Test
	public void aCityWithoutAreasFallsBackToXiamen() {
		LocationManagerProxy.setFix(39.90, 116.40, "北京", "北京市东城区");
		try {
			nextActivity(launch(), GuideActivity.class);
			assertEquals("350200", BasisApp.areaList.getCityInfo().getId());
		} finally {
			LocationManagerProxy.setFix(24.4798, 118.0894, "厦门", "福建省厦门市思明区");
		}
	}
}
