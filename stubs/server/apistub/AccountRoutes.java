package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The teacher's money (account/*): the balance (usable_money of users.json), the bills (bills.json,
 * newest first) and the bank cards (cards.json); a withdrawal lowers the balance and adds a bill.
 */
final class AccountRoutes {

	private AccountRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("account/bill_list", AccountRoutes::billList);
		routes.put("account/my_bank_card", AccountRoutes::myBankCard);
		routes.put("account/add_bank_card", AccountRoutes::addBankCard);
		routes.put("account/unbind_bank_card", AccountRoutes::unbindBankCard);
		routes.put("account/take_out", AccountRoutes::takeOut);
	}

	/** {page, pagesize}: account {usable_money, unconfirmed_money} and one page of the bills. */
	private static Object billList(Call call) throws ApiError {
		JsonObject user = call.user();
		String id = State.str(user, "id");
		List<JsonObject> bills = State.where("bills", b -> State.str(b, "teacher_id").equals(id));
		bills.sort(Comparator.comparing((JsonObject b) -> State.str(b, "date")).thenComparing(b -> State.num(b, "id")).reversed());
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject bill : bills) {
			JsonObject copy = bill.deepCopy();
			copy.remove("teacher_id");
			shown.add(copy);
		}
		JsonObject result = Call.paged(shown, call.page(), call.pageSize());
		JsonObject account = new JsonObject();
		account.addProperty("usable_money", balance(user));
		account.addProperty("unconfirmed_money", "0.00");
		result.add("account", account);
		return result;
	}

	/** The teacher's cards as list of {card_id, card_no, card_type_name, bank_name, bank_image, city_name, account}. */
	private static Object myBankCard(Call call) throws ApiError {
		String id = State.str(call.user(), "id");
		JsonArray list = new JsonArray();
		for (JsonObject card : State.where("cards", c -> State.str(c, "teacher_id").equals(id))) {
			JsonObject copy = card.deepCopy();
			copy.remove("teacher_id");
			copy.remove("card_type");
			copy.remove("city_id");
			copy.addProperty("bank_image", ApiServer.FILES_URL + "bank.png");
			list.add(copy);
		}
		return Call.whole(list);
	}

	/** {card_type (bank id), city_id, open_bank_name, account_name, card_no (16 to 19 digits)}. */
	private static Object addBankCard(Call call) throws ApiError {
		String id = State.str(call.user(), "id");
		JsonObject bank = CatalogRoutes.category("bank_name_list", call.param("card_type"), "请选择所属银行");
		JsonObject city = State.find("areas", "id", call.param("city_id"));
		if (city == null || !State.str(city, "level").equals("city")) {
			throw new ApiError(400, "请选择银行所在地");
		}
		String openBank = call.text("open_bank_name");
		String account = call.text("account_name");
		String cardNo = call.text("card_no");
		if (openBank.isEmpty()) {
			throw new ApiError(400, "请输入开户行名称");
		}
		if (account.isEmpty()) {
			throw new ApiError(400, "请输入账户名");
		}
		if (!cardNo.matches("\\d{16,19}")) {
			throw new ApiError(400, "银行卡号格式不正确");
		}
		if (!State.where("cards", c -> State.str(c, "teacher_id").equals(id) && State.str(c, "card_no").equals(cardNo)).isEmpty()) {
			throw new ApiError(400, "该银行卡已绑定");
		}
		JsonObject province = State.find("areas", "id", State.str(city, "parentid"));
		String provinceName = province == null || State.str(province, "name").equals(State.str(city, "name")) ? "" : State.str(province, "name") + " ";
		JsonObject card = new JsonObject();
		card.addProperty("card_id", State.nextId("cards", "card_id"));
		card.addProperty("teacher_id", id);
		card.addProperty("card_type", State.str(bank, "id"));
		card.addProperty("card_type_name", State.str(bank, "title"));
		card.addProperty("card_no", cardNo);
		card.addProperty("bank_name", openBank);
		card.addProperty("city_id", State.str(city, "id"));
		card.addProperty("city_name", provinceName + State.str(city, "name"));
		card.addProperty("account", account);
		State.list("cards").add(card);
		call.info("添加成功");
		return null;
	}

	/** {card_id}: removes one of the teacher's cards. */
	private static Object unbindBankCard(Call call) throws ApiError {
		JsonObject card = ownCard(call);
		State.list("cards").remove(card);
		call.info("解绑成功");
		return null;
	}

	/** {card_id, money}: a positive amount up to the balance, to one of the teacher's cards. */
	private static Object takeOut(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonObject card = ownCard(call);
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.text("money"));
		} catch (NumberFormatException e) {
			throw new ApiError(400, "请输入提现金额");
		}
		if (amount.signum() <= 0 || amount.scale() > 2) {
			throw new ApiError(400, "提现金额不正确");
		}
		BigDecimal balance = balance(user);
		if (amount.compareTo(balance) > 0) {
			throw new ApiError(400, "本次最多可转出" + money(balance) + "元");
		}
		user.addProperty("usable_money", balance.subtract(amount));
		String cardNo = State.str(card, "card_no");
		JsonObject bill = new JsonObject();
		bill.addProperty("id", State.nextId("bills", "id"));
		bill.addProperty("teacher_id", State.str(user, "id"));
		bill.addProperty("from_user_name", "提现");
		bill.addProperty("finish_class", "");
		bill.addProperty("total_class", 0);
		bill.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
		bill.addProperty("content", "提现至" + State.str(card, "card_type_name") + "（尾号" + cardNo.substring(cardNo.length() - 4) + "）");
		bill.addProperty("price_desc", "-" + money(amount));
		bill.addProperty("price_color", "#FF2BA195");
		State.list("bills").add(bill);
		call.info("提现申请已提交");
		return null;
	}

	/** The card of card_id when it belongs to the logged-in teacher. */
	private static JsonObject ownCard(Call call) throws ApiError {
		String id = State.str(call.user(), "id");
		JsonObject card = State.find("cards", "card_id", call.param("card_id"));
		if (card == null || !State.str(card, "teacher_id").equals(id)) {
			throw new ApiError(400, "请选择银行卡");
		}
		return card;
	}

	private static BigDecimal balance(JsonObject user) {
		return new BigDecimal(State.str(user, "usable_money").isEmpty() ? "0" : State.str(user, "usable_money"));
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

}
