package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.order.details.OrderDetailsActivity;

/** Helpers of the order and lesson tests: Home's lists, an order's details, results, texts. */
public abstract class OrderTestCase extends AppTestCase {

	/** Home on the order tab, the seeded teacher logged in, the "all" list loaded. */
	protected HomeActivity openOrders() {
		loginAsTeacher();
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_order).performClick();
		PullToRefreshListView all = orderList(home, 0);
		idleUntil(() -> all.getCount() == 4);
		return home;
	}

	/** The details of the order in that row of the "all" list, loaded. */
	protected OrderDetailsActivity openDetails(int row, String orderSn) {
		return openDetails(openOrders(), row, orderSn);
	}

	protected OrderDetailsActivity openDetails(HomeActivity home, int row, String orderSn) {
		clickRow(orderList(home, 0), row);
		OrderDetailsActivity details = start(OrderDetailsActivity.class, nextActivity(home, OrderDetailsActivity.class));
		idleUntil(() -> text(details, R.id.tv_order_id).equals("订单号：" + orderSn));
		return details;
	}

	protected PullToRefreshListView orderList(HomeActivity home, int tab) {
		return pageList(home, R.id.viewpager, tab);
	}

	/** The pull list of the pager's page, once the page is built. */
	protected PullToRefreshListView pageList(HomeActivity home, int pagerId, int page) {
		idleUntil(() -> {
			ViewPager pager = home.findViewById(pagerId);
			return pager != null && pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null;
		});
		ViewPager pager = home.findViewById(pagerId);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listview);
	}

	/** Picks a reason in the reason dialog that ll_reason opens. */
	protected void pickReason(Activity screen, int position) {
		screen.findViewById(R.id.ll_reason).performClick();
		ListView reasons = dialog().findViewById(R.id.listview);
		reasons.performItemClick(null, position, 0);
	}

	/** Clicks the row of the pull list (after its headers). */
	protected void clickRow(PullToRefreshListView list, int row) {
		ListView rows = (ListView) list.getChildAt(0);
		rows.performItemClick(null, row + rows.getHeaderViewsCount(), 0);
	}

	/** Hands the finished screen's result on, as the base class does; the order screens answer OK. */
	@Override
	protected void returnResult(Activity caller, Activity finished) {
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		super.returnResult(caller, finished);
	}

	/** The texts a row of the list shows. */
	protected String row(PullToRefreshListView list, int row) {
		return texts(list.getListAdapter().getView(row, null, null));
	}

	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	protected static void assertVisible(Activity activity, int... ids) {
		for (int id : ids) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	protected static void assertGone(Activity activity, int... ids) {
		for (int id : ids) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

}
