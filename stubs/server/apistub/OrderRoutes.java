package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The teacher's orders (orders.json) with their lessons (courses.json) and the reason lists
 * (reasons.json): the list by state, the details with the actions the state allows, the change of
 * hours and price, the cancel and the rating of the student. An order's status is pay, doing, over
 * or cancel. Times are epoch seconds, shown in the default time zone.
 */
final class OrderRoutes {

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private OrderRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("order/teacher_order_list", OrderRoutes::list);
		routes.put("order/teacher_order_detail", OrderRoutes::detail);
		routes.put("order/edit_info", OrderRoutes::editInfo);
		routes.put("order/cancel", OrderRoutes::cancel);
		routes.put("comment/order_submit", OrderRoutes::comment);
	}

	/** {type: pay|doing|over, none for all, page, pagesize}: the newest first. */
	private static Object list(Call call) throws ApiError {
		String id = State.str(call.user(), "id");
		String type = call.param("type") == null ? "" : call.param("type");
		if (!type.isEmpty() && !type.equals("pay") && !type.equals("doing") && !type.equals("over")) {
			throw new ApiError(400, "未知的订单类型");
		}
		List<JsonObject> orders = State.where("orders", o -> State.str(o, "teacher_id").equals(id)
				&& (type.isEmpty() || State.str(o, "status").equals(type)));
		orders.sort(Comparator.comparingLong((JsonObject o) -> (long) State.num(o, "create_time")).reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject order : orders) {
			items.add(orderItem(order));
		}
		if (orders.isEmpty()) {
			// The list shows statusInfo as its empty text.
			call.info("暂无订单");
		}
		return Call.paged(items, call.page(), call.pageSize());
	}

	/** {order_sn}: the order, its lessons by start time and the three reason lists. */
	private static Object detail(Call call) throws ApiError {
		JsonObject order = order(call, call.param("order_sn"));
		List<JsonObject> courses = State.where("courses", c -> State.str(c, "order_sn").equals(State.str(order, "order_sn")));
		courses.sort(Comparator.comparingLong(c -> (long) State.num(c, "class_start_time")));
		JsonArray list = new JsonArray();
		for (JsonObject course : courses) {
			list.add(courseItem(course, order));
		}
		JsonObject result = new JsonObject();
		result.add("order_info", orderItem(order));
		result.add("order_course_list", list);
		for (String key : new String[] { "teacher_order_cancel_reason", "teacher_course_cancel_reason", "teacher_order_appeal_reason" }) {
			result.add(key, State.object("reasons").get(key));
		}
		return result;
	}

	/** {order_sn, price, class_hour}: an unpaid order's hourly price and hours. */
	private static Object editInfo(Call call) throws ApiError {
		JsonObject order = order(call, call.param("order_sn"));
		if (!State.str(order, "status").equals("pay")) {
			throw new ApiError(400, "订单当前状态不能修改");
		}
		double price = call.number("price");
		double hours = call.number("class_hour");
		if (!(price > 0 && price < 10000)) {
			throw new ApiError(400, "请输入正确的价格");
		}
		if (!(hours >= 1 && hours == Math.rint(hours))) {
			throw new ApiError(400, "请输入正确的课时数");
		}
		order.addProperty("price", price);
		order.addProperty("all_hour", hours);
		call.info("修改成功");
		return null;
	}

	/** {order_sn, reason_id, reason_content}: the order and its lessons still to come are cancelled. */
	private static Object cancel(Call call) throws ApiError {
		JsonObject order = order(call, call.param("order_sn"));
		if (!canCancel(order)) {
			throw new ApiError(400, "订单当前状态不能取消");
		}
		String reason = reason("teacher_order_cancel_reason", call);
		long now = System.currentTimeMillis() / 1000;
		order.addProperty("status", "cancel");
		order.addProperty("cancel_time", String.valueOf(now));
		order.addProperty("cancel_reason", reason);
		for (JsonObject course : courses(order)) {
			if (status(course).equals("wait")) {
				course.addProperty("status", "cancel");
				course.addProperty("cancel_reason", reason);
			}
		}
		call.info("订单已取消");
		return null;
	}

	/** {order_sn, judge: 3 good, 2 normal, 1 bad, content}: once per finished order. */
	private static Object comment(Call call) throws ApiError {
		JsonObject order = order(call, call.param("order_sn"));
		if (!canComment(order)) {
			throw new ApiError(400, "该订单不能评价");
		}
		String judge = call.param("judge") == null ? "" : call.param("judge");
		if (!judge.equals("1") && !judge.equals("2") && !judge.equals("3")) {
			throw new ApiError(400, "请选择评价");
		}
		order.addProperty("judge", judge);
		order.addProperty("comment", call.text("content"));
		order.addProperty("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
		call.info("评价成功");
		return null;
	}

	/** The logged-in teacher's order of that number. */
	static JsonObject order(Call call, String orderSn) throws ApiError {
		String id = State.str(call.user(), "id");
		JsonObject order = State.find("orders", "order_sn", orderSn);
		if (order == null || !State.str(order, "teacher_id").equals(id)) {
			throw new ApiError(400, "订单不存在");
		}
		return order;
	}

	static List<JsonObject> courses(JsonObject order) {
		return State.where("courses", c -> State.str(c, "order_sn").equals(State.str(order, "order_sn")));
	}

	/** A lesson's status: wait, confirm, finish or cancel; a wait lesson whose end has passed waits for confirming. */
	static String status(JsonObject course) {
		String status = State.str(course, "status");
		if (status.equals("wait") && State.num(course, "class_end_time") <= System.currentTimeMillis() / 1000) {
			return "confirm";
		}
		return status;
	}

	/** Hours of the order's lessons not cancelled. */
	static double planHours(JsonObject order) {
		double hours = 0;
		for (JsonObject course : courses(order)) {
			if (!status(course).equals("cancel")) {
				hours += State.num(course, "course_hour");
			}
		}
		return hours;
	}

	private static double hours(JsonObject order, String status) {
		double hours = 0;
		for (JsonObject course : courses(order)) {
			if (status(course).equals(status)) {
				hours += State.num(course, "course_hour");
			}
		}
		return hours;
	}

	/** Unpaid orders, and orders in progress of which no lesson has been given. */
	private static boolean canCancel(JsonObject order) {
		String status = State.str(order, "status");
		return status.equals("pay") || status.equals("doing") && hours(order, "confirm") == 0 && hours(order, "finish") == 0;
	}

	private static boolean canComment(JsonObject order) {
		return State.str(order, "status").equals("over") && State.str(order, "judge").isEmpty();
	}

	private static boolean appealed(JsonObject order) {
		return !State.where("feedbacks", f -> State.str(f, "type").equals("order_appeal")
				&& State.str(f, "object_id").equals(State.str(order, "order_sn"))).isEmpty();
	}

	/**
	 * The reason_id of the given list with reason_content: the reason's title, and the content
	 * after it; a reason marked edit_text needs content.
	 */
	static String reason(String listKey, Call call) throws ApiError {
		String content = call.text("reason_content");
		JsonObject reason = State.find(State.object("reasons").getAsJsonArray(listKey), "id", call.param("reason_id"));
		if (reason == null) {
			throw new ApiError(400, "请选择取消理由");
		}
		if (reason.has("edit_text") && reason.get("edit_text").getAsBoolean() && content.isEmpty()) {
			throw new ApiError(400, "请填写取消理由");
		}
		return content.isEmpty() ? State.str(reason, "title") : State.str(reason, "title") + "：" + content;
	}

	/** What OrderItemBean reads. */
	static JsonObject orderItem(JsonObject order) {
		JsonObject student = State.find("users", "id", State.str(order, "user_id"));
		String status = State.str(order, "status");
		double price = State.num(order, "price");
		double allHour = State.num(order, "all_hour");
		double planHour = planHours(order);
		JsonObject item = new JsonObject();
		item.addProperty("order_id", State.str(order, "order_sn"));
		item.addProperty("user_id", State.str(order, "user_id"));
		item.addProperty("student_name", student == null ? "" : State.str(student, "name"));
		item.addProperty("image", student == null ? "" : State.str(student, "image"));
		item.addProperty("mobile", student == null ? "" : State.str(student, "mobile"));
		item.addProperty("subject_name", State.str(order, "subject_name"));
		item.addProperty("teach_way_name", State.str(order, "teach_way_name"));
		item.addProperty("price", price);
		item.addProperty("all_hour", allHour);
		item.addProperty("plan_hour", planHour);
		item.addProperty("finish_hour", hours(order, "finish"));
		item.addProperty("order_amount", String.format(Locale.ROOT, "%.2f", price * allHour));
		item.addProperty("status_name", status.equals("pay") ? "待支付" : status.equals("doing") ? "进行中"
				: status.equals("over") ? "已完成" : "已取消");
		item.addProperty("status_color", status.equals("pay") ? "#FF6A00" : status.equals("doing") ? "#2BA195"
				: status.equals("over") ? "#999999" : "#B0B0B0");
		item.addProperty("date", format("yyyy-MM-dd HH:mm", State.str(order, "create_time")));
		item.addProperty("address", State.str(order, "address"));
		item.addProperty("cancel_time_desc", State.str(order, "cancel_time").isEmpty() ? ""
				: format("yyyy-MM-dd HH:mm", State.str(order, "cancel_time")));
		item.addProperty("cancel_reason", State.str(order, "cancel_reason"));
		item.addProperty("can_appeal", (status.equals("doing") || status.equals("over")) && !appealed(order));
		item.addProperty("can_cancel", canCancel(order));
		item.addProperty("can_comment", canComment(order));
		item.addProperty("can_edit", status.equals("pay"));
		item.addProperty("can_plan_class", status.equals("doing") && planHour < allHour);
		return item;
	}

	/** What OrderCourseItemBean reads; class_hour and plan_hour are the order's. */
	static JsonObject courseItem(JsonObject course, JsonObject order) {
		JsonObject student = State.find("users", "id", State.str(order, "user_id"));
		String start = State.str(course, "class_start_time");
		String end = State.str(course, "class_end_time");
		String status = status(course);
		boolean editable = status.equals("wait") && State.str(order, "status").equals("doing");
		JsonObject item = new JsonObject();
		item.addProperty("course_id", State.str(course, "course_id"));
		item.addProperty("order_id", State.str(order, "order_sn"));
		item.addProperty("user_id", State.str(order, "user_id"));
		item.addProperty("user_name", student == null ? "" : State.str(student, "name"));
		item.addProperty("mobile", student == null ? "" : State.str(student, "mobile"));
		item.addProperty("subject_name", State.str(order, "subject_name"));
		item.addProperty("teach_way_name", State.str(order, "teach_way_name"));
		item.addProperty("month", format("M", start));
		item.addProperty("day", format("d", start));
		item.addProperty("week_desc", WEEK_DAYS[Integer.parseInt(format("u", start)) % 7]);
		item.addProperty("simple_date_desc", format("M月d日", start));
		item.addProperty("time_slot", format("HH:mm", start) + "-" + format("HH:mm", end));
		item.addProperty("start_time", format("HH:mm", start));
		item.addProperty("end_time", format("HH:mm", end));
		item.addProperty("class_start_time", start);
		item.addProperty("class_end_time", end);
		item.addProperty("course_hour", State.number(State.num(course, "course_hour")));
		item.addProperty("class_hour", State.num(order, "all_hour"));
		item.addProperty("plan_hour", planHours(order));
		item.addProperty("status_name", status.equals("wait") ? "待上课" : status.equals("confirm") ? "待确认"
				: status.equals("finish") ? "已上课" : "已取消");
		item.addProperty("status_color", status.equals("wait") ? "#2BA195" : status.equals("confirm") ? "#FF6A00"
				: status.equals("finish") ? "#999999" : "#B0B0B0");
		item.addProperty("can_cancel", editable);
		item.addProperty("can_edit", editable);
		return item;
	}

	/** Epoch seconds in the default time zone, e.g. "yyyy-MM-dd HH:mm". */
	static String format(String pattern, String seconds) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(Long.parseLong(seconds) * 1000));
	}

}
