package apistub;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/** The dashboard (teacher/home): banners and figures of the logged-in teacher. */
final class HomeRoutes {

	private HomeRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("teacher/home", HomeRoutes::home);
	}

	/**
	 * Banners and the parent count (home.json, users.json) for everyone; the teacher's orders
	 * (not cancelled), finished lesson hours, balance, credit score and unread messages when the
	 * APP-TOKEN is valid, else zeros.
	 */
	private static Object home(Call call) {
		JsonObject home = State.object("home");
		JsonObject result = new JsonObject();
		result.add("banner", home.get("banner"));
		result.addProperty("student_num", String.valueOf(State.where("users", u -> State.str(u, "user_type").equals("parent")).size()));
		result.addProperty("is_show_student_num", home.get("is_show_student_num").getAsBoolean());
		JsonObject user = call.userOrNull();
		if (user == null) {
			result.addProperty("order_num", "0");
			result.addProperty("class_hour", "0");
			result.addProperty("usable_money", "0.00");
			result.addProperty("credit_score", "0");
			result.addProperty("unread_msg_num", 0);
			return result;
		}
		String id = State.str(user, "id");
		result.addProperty("order_num", String.valueOf(State.where("orders",
				o -> State.str(o, "teacher_id").equals(id) && !State.str(o, "status").equals("cancel")).size()));
		result.addProperty("class_hour", State.number(TeacherRoutes.classHour(id)));
		result.addProperty("usable_money", String.format(Locale.ROOT, "%.2f", State.num(user, "usable_money")));
		result.addProperty("credit_score", State.str(user.getAsJsonObject("user_info"), "credit_score"));
		result.addProperty("unread_msg_num", State.where("messages",
				m -> State.str(m, "receive_user_id").equals(id) && !m.get("is_read").getAsBoolean()).size());
		return result;
	}

}
