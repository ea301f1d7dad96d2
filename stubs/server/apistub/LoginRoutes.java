package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * The teacher's account: login, SMS codes, registration, password reset, new mobile and new
 * password. Passwords arrive as the app hashes them (EncryptUtils) and are kept so in users.json.
 */
final class LoginRoutes {

	private LoginRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/teacher_login", LoginRoutes::login);
		routes.put("other/get_smscode", LoginRoutes::sendCode);
		routes.put("other/check_smscode", LoginRoutes::checkCode);
		routes.put("user/register", LoginRoutes::register);
		routes.put("user/forget_password", LoginRoutes::forgetPassword);
		routes.put("user/update_mobile", LoginRoutes::updateMobile);
		routes.put("user/edit_password", LoginRoutes::editPassword);
	}

	/** {mobile, password}: a new token for the teacher; earlier tokens of that teacher get 202. */
	private static Object login(Call call) throws ApiError {
		JsonObject user = State.teacher("mobile", call.param("mobile"));
		if (user == null) {
			throw new ApiError(400, "该手机号未注册");
		}
		if (!State.str(user, "password").equals(call.param("password"))) {
			throw new ApiError(400, "密码错误");
		}
		user.addProperty("token", UUID.randomUUID().toString());
		call.info("登录成功");
		return UserRoutes.loginBean(user);
	}

	/**
	 * {mobile, type}: register needs a new mobile, forget_password a registered one, update_mobile
	 * a logged-in teacher and a mobile nobody uses. The code goes to the log (ApiServer.sendSms).
	 */
	private static Object sendCode(Call call) throws ApiError {
		String mobile = mobile(call.param("mobile"));
		String type = String.valueOf(call.param("type"));
		if (type.equals("register") || type.equals("update_mobile")) {
			if (type.equals("update_mobile")) {
				call.user();
			}
			if (State.find("users", "mobile", mobile) != null) {
				throw new ApiError(400, type.equals("register") ? "该手机号已注册" : "该手机号已被使用");
			}
		} else if (type.equals("forget_password")) {
			if (State.teacher("mobile", mobile) == null) {
				throw new ApiError(400, "该手机号未注册");
			}
		} else {
			throw new ApiError(400, "未知的验证码类型");
		}
		ApiServer.sendSms(mobile, type);
		call.info("验证码已发送，请注意查收");
		return null;
	}

	/** {mobile, smscode}: the last code sent to that mobile. */
	private static Object checkCode(Call call) throws ApiError {
		checkSms(call.param("mobile"), call.param("smscode"));
		return null;
	}

	/** {mobile, smscode, password, invite_code?}: a new teacher, logged in (LoginBean). */
	private static Object register(Call call) throws ApiError {
		String mobile = mobile(call.param("mobile"));
		if (State.find("users", "mobile", mobile) != null) {
			throw new ApiError(400, "该手机号已注册");
		}
		checkSms(mobile, call.param("smscode"));
		String password = password(call.param("password"));
		String inviteCode = call.text("invite_code");
		if (!inviteCode.isEmpty() && State.find("invites", "code", inviteCode) == null) {
			throw new ApiError(400, "邀请码不存在");
		}
		String id = State.nextId("users", "id");
		JsonObject info = new JsonObject();
		info.addProperty("id", id);
		info.addProperty("mobile", mobile);
		info.addProperty("image", "");
		info.addProperty("real_name", "");
		info.addProperty("nick_name", "");
		info.addProperty("sex_id", 0);
		info.addProperty("location", "");
		info.addProperty("latitude", 0);
		info.addProperty("longitude", 0);
		info.add("ability", new JsonObject());
		info.addProperty("signature", "");
		info.addProperty("description", "");
		info.add("feature_list", new JsonArray());
		info.addProperty("results_count", 0);
		info.addProperty("past_count", 0);
		info.addProperty("invitation_code", inviteCode);
		info.addProperty("credit_score", "0");
		info.addProperty("info_rate", 0);
		info.addProperty("view_num", "0");
		info.addProperty("info_integrity_tip", "资料越完整，越容易被家长找到。");
		for (String flag : new String[] { "credential", "upload_credentials", "config_basis_info", "config_subject",
				"config_session_time", "config_teach_area" }) {
			info.addProperty(flag, false);
		}
		info.addProperty("search_able", true);
		info.addProperty("show_real_name", true);
		JsonObject user = new JsonObject();
		user.addProperty("id", id);
		user.addProperty("user_type", "teacher");
		user.addProperty("mobile", mobile);
		user.addProperty("password", password);
		user.addProperty("token", UUID.randomUUID().toString());
		user.addProperty("usable_money", 0);
		user.add("user_info", info);
		State.list("users").add(user);
		call.info("注册成功");
		return UserRoutes.loginBean(user);
	}

	/** {mobile, smscode, password}: the registered teacher's new password. */
	private static Object forgetPassword(Call call) throws ApiError {
		JsonObject user = State.teacher("mobile", call.param("mobile"));
		if (user == null) {
			throw new ApiError(400, "该手机号未注册");
		}
		checkSms(call.param("mobile"), call.param("smscode"));
		user.addProperty("password", password(call.param("password")));
		call.info("密码已重置，请使用新密码登录");
		return null;
	}

	/** {password, new_mobile, smscode}: the logged-in teacher's login password and a code sent to the new mobile. */
	private static Object updateMobile(Call call) throws ApiError {
		JsonObject user = call.user();
		if (!State.str(user, "password").equals(call.param("password"))) {
			throw new ApiError(400, "登录密码错误");
		}
		String mobile = mobile(call.param("new_mobile"));
		if (State.find("users", "mobile", mobile) != null) {
			throw new ApiError(400, "该手机号已被使用");
		}
		checkSms(mobile, call.param("smscode"));
		user.addProperty("mobile", mobile);
		user.getAsJsonObject("user_info").addProperty("mobile", mobile);
		call.info("手机号码更换成功");
		return null;
	}

	/** {password, newpassword}: the old password must match. */
	private static Object editPassword(Call call) throws ApiError {
		JsonObject user = call.user();
		if (!State.str(user, "password").equals(call.param("password"))) {
			throw new ApiError(400, "原密码错误");
		}
		user.addProperty("password", password(call.param("newpassword")));
		call.info("密码修改成功");
		return null;
	}

	private static String mobile(String mobile) throws ApiError {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError(400, "请输入正确的手机号码");
		}
		return mobile;
	}

	private static String password(String hash) throws ApiError {
		if (hash == null || !hash.matches("[0-9a-f]{32}")) {
			throw new ApiError(400, "请输入6位以上密码");
		}
		return hash;
	}

	private static void checkSms(String mobile, String code) throws ApiError {
		String sent = mobile == null ? null : ApiServer.lastSmsCode(mobile);
		if (sent == null || !sent.equals(code)) {
			throw new ApiError(400, "验证码错误");
		}
	}

}
