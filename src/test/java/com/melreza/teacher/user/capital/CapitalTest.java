/*
 * Covers the teacher's money screens against apistub.State: the income screen's balance and paged
 * bills, adding and unbinding bank cards, withdrawing, and the refusals made on the screen or by
 * the server. Helpers log in, open CapitalActivity from Home's ll_income, go on to
 * WithdrawActivity through btn_withdraw, and pick a bank or a city by driving BankListActivity or
 * CityListActivity and handing the result back with returnResult. The seeded teacher has a balance
 * of 1280.5, 25 bills and one card ending 7788, which the counts and sums below rely on.
 */
package com.melreza.teacher.user.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.BillItemBean;
import com.melreza.teacher.bean.CityItemBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.user.capital.withdraw.WithdrawActivity;
import com.melreza.teacher.user.capital.withdraw.edit.BankListActivity;
import com.melreza.teacher.user.capital.withdraw.edit.EditCardActivity;
import com.melreza.teacher.user.city.CityListActivity;
import com.melreza.teacher.widget.LayoutListView;

import org.junit.Test;

import apistub.State;

/**
 * Income and bills, bank cards and withdrawal, from Home's Found tab (ll_income) or the Me tab.
 */
public class CapitalTest extends AppTestCase {

	@Test
	public void incomeShowsTheBalanceAndThePagedBills() {
		CapitalActivity capital = openCapital();
		assertEquals("￥1280.5", text(capital, R.id.tv_balance));
		PullToRefreshListView bills = capital.findViewById(R.id.listview);
		// The first page holds 20 bills, newest first; a withdrawal shows a negative price with
		// two decimals.
		assertEquals(20, bills.getCount());
		BillItemBean newest = (BillItemBean) bills.getListAdapter().getItem(0);
		assertEquals("提现", newest.getFromUserName());
		assertEquals("-1040.00", newest.getPriceDesc());
		show(capital);

		// Scrolling to the last row loads page 2 (25 bills, 20 a page).
		ListView rows = (ListView) bills.getChildAt(0);
		// Selecting near the end brings the last row into view; the idle scroll state is then sent
		// to the list's listener through its shadow, which asks for page 2.
		rows.setSelection(rows.getCount() - 2);
		idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 adds the remaining 5 bills, so 20 + 5 = 25 and index 24 is the last one.
		idleUntil(() -> bills.getCount() == 25);
		assertEquals("黄女士", ((BillItemBean) bills.getListAdapter().getItem(24)).getFromUserName());

		// The Me tab's capital account opens the same screen.
		HomeActivity home = openMe(TEACHER_MOBILE);
		// clickOpens checks the screen type that was started, so reaching it is the assertion.
		clickOpens(home, home.findViewById(R.id.ll_capital_account), CapitalActivity.class);
	}

	@Test
	public void aBankCardIsAddedWithItsNumberGroupedAndThenUnbound() {
		WithdrawActivity withdraw = openWithdraw();
		LayoutListView cards = withdraw.findViewById(R.id.layoutlistview);
		// A card row shows "尾号" and the last four digits of its number.
		assertEquals("尾号 7788", text(cards.getChildAt(0), R.id.card));

		EditCardActivity edit = clickOpens(withdraw, withdraw.findViewById(R.id.iv_topbar_right), EditCardActivity.class);
		assertEquals("陈晓梅", text(edit, R.id.edit_account_name));
		pickBank(edit, 1);
		assertEquals("中国建设银行", text(edit, R.id.tv_bank));
		// Opened again, the list comes from the day's cache at once, the chosen bank ticked.
		BankListActivity banks = clickOpens(edit, edit.findViewById(R.id.ll_bank), BankListActivity.class);
		ListView bankList = banks.findViewById(R.id.listview);
		// Reopened, the list shows its five banks at once, and position 1, chosen above, is the
		// one ticked; getView builds each row afresh.
		assertEquals(5, bankList.getAdapter().getCount());
		assertEquals(View.VISIBLE, bankList.getAdapter().getView(1, null, bankList).findViewById(R.id.tick).getVisibility());
		assertEquals(View.INVISIBLE, bankList.getAdapter().getView(0, null, bankList).findViewById(R.id.tick).getVisibility());
		pickCity(edit, "厦门");
		assertEquals("福建 厦门", text(edit, R.id.tv_city));
		type(edit, R.id.edit_bank_name, "建行厦门分行");
		type(edit, R.id.edit_account_number, "6217001930012345678");
		// The number is grouped in fours as typed: 19 digits give 4 + 4 + 4 + 4 + 3.
		assertEquals("6217 0019 3001 2345 678", text(edit, R.id.edit_account_number));
		show(edit);
		edit.findViewById(R.id.btn_add).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("添加成功", toast());
		returnResult(withdraw, edit);
		// The card list reloads after the result; the new card's tail 5678 is the last four digits
		// of 6217001930012345678.
		idleUntil(() -> cards.getChildCount() == 2);
		assertEquals("尾号 5678", text(cards.getChildAt(1), R.id.card));
		show(withdraw);
		// The server stores the chosen province and city joined by a space.
		assertEquals("福建 厦门", State.find("cards", "card_no", "6217001930012345678").get("city_name").getAsString());

		// The second card is ticked, then opened to unbind it.
		cards.getChildAt(1).findViewById(R.id.check).performClick();
		// Ticking a row's check marks that card as the one selected for withdrawing.
		assertEquals(1, ((com.melreza.teacher.user.capital.withdraw.CardAdapter) cards.getAdapter()).getSelectedIndex());
		// An existing card opens read-only: the number is disabled, adding is hidden and unbinding
		// is offered.
		edit = clickOpens(withdraw, cards.getChildAt(1), EditCardActivity.class);
		assertEquals("6217 0019 3001 2345 678", text(edit, R.id.edit_account_number));
		assertFalse(edit.findViewById(R.id.edit_account_number).isEnabled());
		assertEquals(View.GONE, edit.findViewById(R.id.btn_add).getVisibility());
		edit.findViewById(R.id.btn_unbind).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("解绑成功", toast());
		returnResult(withdraw, edit);
		idleUntil(() -> cards.getChildCount() == 1);
		assertNull(State.find("cards", "card_no", "6217001930012345678"));
	}

	@Test
	public void aWithdrawalLowersTheBalanceAndAddsABill() {
		CapitalActivity capital = openCapital();
		WithdrawActivity withdraw = clickOpens(capital, capital.findViewById(R.id.btn_withdraw), WithdrawActivity.class);
		LayoutListView cards = withdraw.findViewById(R.id.layoutlistview);
		idleUntil(() -> cards.getChildCount() == 1);
		type(withdraw, R.id.edit_money, "280.5");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		idleUntil(withdraw::isFinishing);
		assertEquals("提现申请已提交", toast());
		returnResult(capital, withdraw);
		// 1280.5 − 280.5 leaves 1000.0, and the newest bill names the bank and the 7788 tail of
		// the only card.
		idleUntil(() -> "￥1000.0".equals(text(capital, R.id.tv_balance)));
		PullToRefreshListView bills = capital.findViewById(R.id.listview);
		// The bill list reloads from its first page after the result.
		idleUntil(() -> bills.getCount() == 20);
		BillItemBean newest = (BillItemBean) bills.getListAdapter().getItem(0);
		assertEquals("-280.50", newest.getPriceDesc());
		assertEquals("提现至中国工商银行（尾号7788）", newest.getContent());

		// Home's Found tab reads the new balance.
		HomeActivity home = openHome();
		// The Found tab shows the same balance with two decimals.
		idleUntil(() -> "1000.00".equals(text(home, R.id.tv_balance)));
	}

	@Test
	public void withdrawalsAndCardsAreRefusedWhereTheyMustBe() {
		WithdrawActivity withdraw = openWithdraw();
		// Empty input, a lone "." and 1280.51, just over the balance, are all refused on the
		// screen, so each toast is there without waiting.
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入提现金额", toast());
		type(withdraw, R.id.edit_money, ".");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入提现金额", toast());
		type(withdraw, R.id.edit_money, "1280.51");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("本次最多可转出1280.5元", toast());
		// The server checks its own balance: here it dropped after the screen opened.
		State.find("users", "id", "1").addProperty("usable_money", 100);
		// 200 passes the screen's check against the 1280.5 it loaded, but the server checks
		// against its own 100 and refuses it, leaving the balance as it was.
		type(withdraw, R.id.edit_money, "200");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "本次最多可转出100.00元".equals(toast()));
		assertFalse(withdraw.isFinishing());
		assertEquals(100, State.find("users", "id", "1").get("usable_money").getAsDouble(), 0);

		// Empty fields of a new card, then a number too short for the server.
		EditCardActivity edit = clickOpens(withdraw, withdraw.findViewById(R.id.iv_topbar_right), EditCardActivity.class);
		// Each click reports the first empty field in a fixed order: bank, city, bank name,
		// account name, then number.
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("请选择所属银行", toast());
		pickBank(edit, 0);
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("请选择银行所在地", toast());
		pickCity(edit, "厦门");
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("请输入开户行名称", toast());
		type(edit, R.id.edit_bank_name, "工行厦门分行");
		// The account name is prefilled, so it is cleared to reach its check.
		type(edit, R.id.edit_account_name, "");
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("请输入账户名", toast());
		type(edit, R.id.edit_account_name, "陈晓梅");
		edit.findViewById(R.id.btn_add).performClick();
		assertEquals("请输入银行卡号", toast());
		// This number passes the screen's checks; the server refuses it, so the toast is awaited.
		type(edit, R.id.edit_account_number, "6222 0204");
		edit.findViewById(R.id.btn_add).performClick();
		idleUntil(() -> "银行卡号格式不正确".equals(toast()));
		assertFalse(edit.isFinishing());

		// Without cards only adding one is offered.
		State.list("cards").remove(0);
		// Removing the only card from State leaves the screen with none, so the helper waits for
		// btn_add rather than for card rows.
		withdraw = openWithdrawWithoutCards();
		assertEquals(View.GONE, withdraw.findViewById(R.id.ll_card).getVisibility());
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.btn_add).getVisibility());
		// Without a card, withdrawing is disabled and adding one is the only way on.
		assertFalse(withdraw.findViewById(R.id.btn_confirm).isEnabled());
		clickOpens(withdraw, withdraw.findViewById(R.id.btn_add), EditCardActivity.class);
	}

	private CapitalActivity openCapital() {
		loginAsTeacher();
		HomeActivity home = openHome();
		CapitalActivity capital = clickOpens(home, home.findViewById(R.id.ll_income), CapitalActivity.class);
		// A non-empty balance text marks the capital screen's data as loaded.
		idleUntil(() -> text(capital, R.id.tv_balance).length() > 0);
		return capital;
	}

	private WithdrawActivity openWithdraw() {
		CapitalActivity capital = openCapital();
		WithdrawActivity withdraw = clickOpens(capital, capital.findViewById(R.id.btn_withdraw), WithdrawActivity.class);
		LayoutListView cards = withdraw.findViewById(R.id.layoutlistview);
		// At least one card row marks the card list as loaded.
		idleUntil(() -> cards.getChildCount() > 0);
		return withdraw;
	}

	private WithdrawActivity openWithdrawWithoutCards() {
		CapitalActivity capital = openCapital();
		WithdrawActivity withdraw = clickOpens(capital, capital.findViewById(R.id.btn_withdraw), WithdrawActivity.class);
		idleUntil(() -> withdraw.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
		return withdraw;
	}

	/** Picks the bank at the position of BankListActivity's list. */
	private void pickBank(EditCardActivity edit, int position) {
		BankListActivity banks = clickOpens(edit, edit.findViewById(R.id.ll_bank), BankListActivity.class);
		ListView list = banks.findViewById(R.id.listview);
		// The bank list arrives asynchronously, with five banks.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		list.performItemClick(null, position, 0);
		returnResult(edit, banks);
	}

	/** Picks the city of that name in CityListActivity. */
	private void pickCity(EditCardActivity edit, String name) {
		CityListActivity cities = clickOpens(edit, edit.findViewById(R.id.ll_city), CityListActivity.class);
		ListView list = cities.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			CityItemBean city = (CityItemBean) adapter.getItem(i);
			// Only items of type 0 with exactly that name are clicked; if none matches, nothing is
			// clicked before the result is handed back.
			if (city.getType() == 0 && name.equals(city.getName())) {
				list.performItemClick(null, i, 0);
				break;
			}
		}
		returnResult(edit, cities);
	}
}
