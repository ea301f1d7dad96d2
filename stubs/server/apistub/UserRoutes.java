package apistub;

import com.google.gson.JsonObject;

import java.util.Map;

/** The logged-in teacher's own account (user/get_user_info). */
public final class UserRoutes {

	private UserRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/get_user_info", call -> loginBean(call.user()));
	}

	/** What LoginBean reads: {token, user_info} of a record in users.json. */
	public static JsonObject loginBean(JsonObject user) {
		JsonObject result = new JsonObject();
		result.add("token", user.get("token"));
		result.add("user_info", user.get("user_info"));
		return result;
	}

}
