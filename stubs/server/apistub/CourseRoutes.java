package apistub;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The lessons of the teacher's orders (courses.json): the class schedule by state, and planning,
 * moving and cancelling lessons. A lesson's status is wait, confirm, finish or cancel (see
 * OrderRoutes.status); only a lesson still to come of an order in progress can be moved or
 * cancelled, and an order's lessons never take more hours than it has.
 */
final class CourseRoutes {

	private CourseRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("course/index", CourseRoutes::index);
		routes.put("order/add_course", CourseRoutes::addCourse);
		routes.put("order/edit_course", CourseRoutes::editCourse);
		routes.put("order/cancel_course", CourseRoutes::cancelCourse);
	}

	/**
	 * {user_type=teacher, data_type: wait|confirm|finish, none for all, page, pagesize}: lessons
	 * not cancelled, the coming ones soonest first, the others latest first; with the reasons
	 * for cancelling one.
	 */
	private static Object index(Call call) throws ApiError {
		String id = State.str(call.user(), "id");
		String type = call.param("data_type") == null ? "" : call.param("data_type");
		if (!type.isEmpty() && !type.equals("wait") && !type.equals("confirm") && !type.equals("finish")) {
			throw new ApiError(400, "未知的课程类型");
		}
		List<JsonObject> courses = State.where("courses", c -> State.str(c, "teacher_id").equals(id)
				&& !OrderRoutes.status(c).equals("cancel") && (type.isEmpty() || OrderRoutes.status(c).equals(type)));
		Comparator<JsonObject> byStart = Comparator.comparingLong(c -> (long) State.num(c, "class_start_time"));
		courses.sort(type.equals("wait") ? byStart : byStart.reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject course : courses) {
			items.add(OrderRoutes.courseItem(course, State.find("orders", "order_sn", State.str(course, "order_sn"))));
		}
		if (courses.isEmpty()) {
			// The list shows statusInfo as its empty text.
			call.info("暂无课程");
		}
		JsonObject result = Call.paged(items, call.page(), call.pageSize());
		result.add("course_cancel_reason", State.object("reasons").get("teacher_course_cancel_reason"));
		return result;
	}

	/**
	 * {order_sn, class_date yyyy-MM-dd, start_time HH:mm, course_hour, repeat: never|day|week|month,
	 * repeat_num}: repeat_num lessons of course_hour each, a day, a week or a month apart.
	 */
	private static Object addCourse(Call call) throws ApiError {
		JsonObject order = OrderRoutes.order(call, call.param("order_sn"));
		if (!State.str(order, "status").equals("doing")) {
			throw new ApiError(400, "订单当前状态不能排课");
		}
		long start = start(call);
		double hours = hours(call);
		String repeat = call.param("repeat") == null ? "" : call.param("repeat");
		int field = repeat.equals("day") ? Calendar.DAY_OF_YEAR : repeat.equals("week") ? Calendar.WEEK_OF_YEAR
				: repeat.equals("month") ? Calendar.MONTH : -1;
		if (field < 0 && !repeat.equals("never")) {
			throw new ApiError(400, "请选择重复周期");
		}
		int count = field < 0 ? 1 : call.intParam("repeat_num", 0);
		if (count < 1) {
			throw new ApiError(400, "请选择重复次数");
		}
		checkHours(State.num(order, "all_hour") - OrderRoutes.planHours(order), hours * count);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < count; i++) {
			calendar.setTimeInMillis(start * 1000);
			if (i > 0) {
				calendar.add(field, i);
			}
			JsonObject course = new JsonObject();
			course.addProperty("course_id", State.nextId("courses", "course_id"));
			course.addProperty("order_sn", State.str(order, "order_sn"));
			course.addProperty("teacher_id", State.str(order, "teacher_id"));
			course.addProperty("user_id", State.str(order, "user_id"));
			course.addProperty("course_hour", hours);
			course.addProperty("status", "wait");
			setTimes(course, calendar.getTimeInMillis() / 1000, hours);
			State.list("courses").add(course);
		}
		call.info("排课成功");
		return null;
	}

	/** {order_sn, course_id, class_date, start_time, course_hour}: moves a lesson still to come. */
	private static Object editCourse(Call call) throws ApiError {
		JsonObject order = OrderRoutes.order(call, call.param("order_sn"));
		JsonObject course = comingCourse(order, call.param("course_id"), "该课程不能修改");
		long start = start(call);
		double hours = hours(call);
		checkHours(State.num(order, "all_hour") - OrderRoutes.planHours(order) + State.num(course, "course_hour"), hours);
		course.addProperty("course_hour", hours);
		setTimes(course, start, hours);
		call.info("修改成功");
		return null;
	}

	/** {order_sn, course_id, reason_id, reason_content}: cancels a lesson still to come. */
	private static Object cancelCourse(Call call) throws ApiError {
		JsonObject order = OrderRoutes.order(call, call.param("order_sn"));
		JsonObject course = comingCourse(order, call.param("course_id"), "该课程不能取消");
		course.addProperty("cancel_reason", OrderRoutes.reason("teacher_course_cancel_reason", call));
		course.addProperty("status", "cancel");
		call.info("课程已取消");
		return null;
	}

	private static JsonObject comingCourse(JsonObject order, String courseId, String refusal) throws ApiError {
		JsonObject course = State.find("courses", "course_id", courseId);
		if (course == null || !State.str(course, "order_sn").equals(State.str(order, "order_sn"))) {
			throw new ApiError(400, "课程不存在");
		}
		if (!OrderRoutes.status(course).equals("wait") || !State.str(order, "status").equals("doing")) {
			throw new ApiError(400, refusal);
		}
		return course;
	}

	/** class_date and start_time in the default time zone, as epoch seconds; not in the past. */
	private static long start(Call call) throws ApiError {
		long start;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
			format.setLenient(false);
			start = format.parse(call.param("class_date") + " " + call.param("start_time")).getTime() / 1000;
		} catch (ParseException e) {
			throw new ApiError(400, "请选择上课时段");
		}
		if (start <= System.currentTimeMillis() / 1000) {
			throw new ApiError(400, "上课时间已过，请重新选择");
		}
		return start;
	}

	/** course_hour: whole or half hours. */
	private static double hours(Call call) throws ApiError {
		double hours = call.number("course_hour");
		if (!(hours > 0 && hours * 2 == Math.rint(hours * 2))) {
			throw new ApiError(400, "请选择上课时长");
		}
		return hours;
	}

	/** Refuses wanted hours beyond the free ones (the order's hours less those planned). */
	private static void checkHours(double free, double wanted) throws ApiError {
		if (wanted > free) {
			throw new ApiError(400, "剩余课时不足，还可排 " + State.number(free) + " 小时");
		}
	}

	private static void setTimes(JsonObject course, long start, double hours) {
		course.addProperty("class_start_time", String.valueOf(start));
		course.addProperty("class_end_time", String.valueOf(start + (long) (hours * 3600)));
	}

}
