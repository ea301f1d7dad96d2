package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Map;

/**
 * The logged-in teacher's own profile, kept in its record of users.json: in the user_info the
 * avatar, basic info, signature, description and features (feature_list); beside it the cover
 * (show_photo), past experience (past_list) and achievements (achievement_list), which
 * teacher/detail shows. Lists are stored in the form the app reads.
 */
final class ProfileRoutes {

	static final int FEATURE_LIMIT = 5;
	static final int PAST_LIMIT = 5;
	static final int RESULTS_LIMIT = 5;
	static final int SIGNATURE_LIMIT = 20;
	static final int DESCRIPTION_LIMIT = 500;

	private ProfileRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/upload_head", call -> uploadImage(call, call.userInfo(), "image"));
		routes.put("teacher/upload_head_bg", call -> uploadImage(call, call.user(), "show_photo"));
		routes.put("teacher/edit_info", ProfileRoutes::editInfo);
		routes.put("user/set_content", ProfileRoutes::setContent);
		routes.put("user/add_specialty", ProfileRoutes::addSpecialty);
		routes.put("user/del_specialty", ProfileRoutes::delSpecialty);
		routes.put("teacher/past_list", call -> pageOf(call.user(), "past_list", PAST_LIMIT,
				"填写真实的教学经历，如任教学校、辅导过的学生及成绩提升情况。"));
		routes.put("teacher/add_past", call -> savePast(call, false));
		routes.put("teacher/edit_past", call -> savePast(call, true));
		routes.put("teacher/del_past", call -> delete(call, "past_list", "past_id", "past_count"));
		routes.put("teacher/results_list", call -> pageOf(call.user(), "achievement_list", RESULTS_LIMIT,
				"填写您的教学成果，如学生获奖、升学情况等。"));
		routes.put("teacher/add_edit_results", ProfileRoutes::saveResults);
		routes.put("teacher/del_results", call -> delete(call, "achievement_list", "results_id", "results_count"));
	}

	/** The list under key in a record, made empty when missing. */
	static JsonArray list(JsonObject record, String key) {
		if (!record.has(key) || !record.get(key).isJsonArray()) {
			record.add(key, new JsonArray());
		}
		return record.getAsJsonArray(key);
	}

	/** {file}: keeps the image and stores its URL under key (avatar or cover); answers {image}. */
	private static Object uploadImage(Call call, JsonObject record, String key) throws ApiError {
		String url = call.fileUrl("file");
		if (url == null) {
			throw new ApiError(400, "请选择图片");
		}
		record.addProperty(key, url);
		call.info("上传成功");
		JsonObject result = new JsonObject();
		result.addProperty("image", url);
		return result;
	}

	/**
	 * {realname, nickname, sex, location, point_x, point_y, education_id, school, professional,
	 * seniority, identity_id, specialty}: the basic info; a verified teacher keeps the verified name.
	 * Answers the new login ({token, user_info}).
	 */
	private static Object editInfo(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonObject info = user.getAsJsonObject("user_info");
		String realName = call.text("realname");
		String nickName = call.text("nickname");
		String school = call.text("school");
		if (realName.isEmpty() || nickName.isEmpty()) {
			throw new ApiError(400, "请填写姓名和昵称");
		}
		if (info.has("credential") && info.get("credential").getAsBoolean() && !realName.equals(State.str(info, "real_name"))) {
			throw new ApiError(400, "已通过身份认证，姓名不能修改");
		}
		if (school.isEmpty()) {
			throw new ApiError(400, "请填写毕业院校");
		}
		JsonObject education = CatalogRoutes.category("education", call.param("education_id"), "请选择学历");
		JsonObject identity = CatalogRoutes.category("identity", call.param("identity_id"), "请选择身份");
		int sex = call.intParam("sex", -1);
		if (sex < 0 || sex > 2) {
			throw new ApiError(400, "请选择性别");
		}
		int seniority = call.intParam("seniority", 0);
		if (seniority < -1 || seniority > 30) {
			throw new ApiError(400, "请选择教龄");
		}
		info.addProperty("real_name", realName);
		info.addProperty("nick_name", nickName);
		info.addProperty("sex_id", sex);
		info.addProperty("location", call.text("location"));
		info.addProperty("longitude", number(call, "point_x"));
		info.addProperty("latitude", number(call, "point_y"));
		JsonObject ability = new JsonObject();
		ability.add("education_id", education.get("id"));
		ability.add("education_name", education.get("title"));
		ability.add("identity_id", identity.get("id"));
		ability.add("identity_name", identity.get("title"));
		ability.addProperty("school", school);
		ability.addProperty("professional", call.text("professional"));
		ability.addProperty("seniority", String.valueOf(seniority));
		ability.addProperty("specialty", call.text("specialty"));
		info.add("ability", ability);
		info.addProperty("config_basis_info", true);
		call.info("保存成功");
		return UserRoutes.loginBean(user);
	}

	/** {content, type = signature | teacher_description}. */
	private static Object setContent(Call call) throws ApiError {
		JsonObject info = call.userInfo();
		String content = call.text("content");
		String type = call.param("type");
		int limit;
		String key;
		if ("signature".equals(type)) {
			key = "signature";
			limit = SIGNATURE_LIMIT;
		} else if ("teacher_description".equals(type)) {
			key = "description";
			limit = DESCRIPTION_LIMIT;
		} else {
			throw new ApiError(400, "未知的内容类型");
		}
		if (content.isEmpty()) {
			throw new ApiError(400, "请输入内容");
		}
		if (content.length() > limit) {
			throw new ApiError(400, "内容不能超过" + limit + "字");
		}
		info.addProperty(key, content);
		call.info("保存成功");
		return null;
	}

	/** {content}: a new feature {id, content}, at most FEATURE_LIMIT. */
	private static Object addSpecialty(Call call) throws ApiError {
		JsonArray features = list(call.userInfo(), "feature_list");
		String content = call.text("content");
		if (content.isEmpty()) {
			throw new ApiError(400, "请输入教学特点");
		}
		if (features.size() >= FEATURE_LIMIT) {
			throw new ApiError(400, "最多添加" + FEATURE_LIMIT + "个教学特点");
		}
		JsonObject feature = new JsonObject();
		feature.addProperty("id", State.nextId(features, "id"));
		feature.addProperty("content", content);
		features.add(feature);
		call.info("添加成功");
		return feature;
	}

	/** {id}: removes a feature. */
	private static Object delSpecialty(Call call) throws ApiError {
		JsonArray features = list(call.userInfo(), "feature_list");
		features.remove(find(features, "id", call.param("id"), "该教学特点不存在"));
		call.info("删除成功");
		return null;
	}

	/** {list, limit, tip}: a whole list of the record with its limit (PastListBean and the like). */
	static JsonObject pageOf(JsonObject record, String key, int limit, String tip) {
		JsonObject result = Call.whole(list(record, key));
		result.addProperty("limit", limit);
		result.addProperty("tip", tip);
		return result;
	}

	/**
	 * {[past_id], start_date, [end_date], content} with dates yyyy-MM-dd (an empty end means up to
	 * now): stored as {id, start_date, end_date (display), start_time, end_time (epoch seconds),
	 * content}.
	 */
	private static Object savePast(Call call, boolean edit) throws ApiError {
		JsonObject info = call.userInfo();
		JsonArray pasts = list(call.user(), "past_list");
		JsonObject past;
		if (edit) {
			past = find(pasts, "id", call.param("past_id"), "该经历不存在");
		} else {
			if (pasts.size() >= PAST_LIMIT) {
				throw new ApiError(400, "最多添加" + PAST_LIMIT + "条经历");
			}
			past = new JsonObject();
			past.addProperty("id", State.nextId(pasts, "id"));
		}
		LocalDate start = date(call.text("start_date"), "请选择开始时间");
		String endText = call.text("end_date");
		LocalDate end = endText.isEmpty() ? null : date(endText, "结束时间格式不正确");
		if (start.isAfter(LocalDate.now()) || end != null && end.isAfter(LocalDate.now())) {
			throw new ApiError(400, "时间不能晚于今天");
		}
		if (end != null && end.withDayOfMonth(1).isBefore(start.withDayOfMonth(1))) {
			throw new ApiError(400, "结束时间不能早于开始时间");
		}
		String content = call.text("content");
		if (content.isEmpty()) {
			throw new ApiError(400, "请输入内容");
		}
		past.addProperty("start_date", month(start));
		past.addProperty("end_date", end == null ? "至今" : month(end));
		past.addProperty("start_time", seconds(start));
		past.addProperty("end_time", end == null ? "" : seconds(end));
		past.addProperty("content", content);
		if (!edit) {
			pasts.add(past);
		}
		info.addProperty("past_count", pasts.size());
		call.info("保存成功");
		return null;
	}

	/**
	 * {[results_id], title, date (yyyy-MM-dd), content}: adds or changes an achievement, stored as
	 * {id, title, date (display), year, month, content}.
	 */
	private static Object saveResults(Call call) throws ApiError {
		JsonObject info = call.userInfo();
		JsonArray results = list(call.user(), "achievement_list");
		JsonObject item;
		if (call.param("results_id") != null && !call.param("results_id").isEmpty()) {
			item = find(results, "id", call.param("results_id"), "该成果不存在");
		} else {
			if (results.size() >= RESULTS_LIMIT) {
				throw new ApiError(400, "最多添加" + RESULTS_LIMIT + "条成果");
			}
			item = null;
		}
		String title = call.text("title");
		String content = call.text("content");
		LocalDate date = date(call.text("date"), "请选择日期");
		if (title.isEmpty() || content.isEmpty()) {
			throw new ApiError(400, "请输入标题和内容");
		}
		if (date.isAfter(LocalDate.now())) {
			throw new ApiError(400, "时间不能晚于今天");
		}
		if (item == null) {
			item = new JsonObject();
			item.addProperty("id", State.nextId(results, "id"));
			results.add(item);
		}
		item.addProperty("title", title);
		item.addProperty("date", month(date));
		item.addProperty("year", String.valueOf(date.getYear()));
		item.addProperty("month", String.format("%02d", date.getMonthValue()));
		item.addProperty("content", content);
		info.addProperty("results_count", results.size());
		call.info("保存成功");
		return null;
	}

	/** {idParam}: removes an item of the list under key and updates the count under countKey. */
	private static Object delete(Call call, String key, String idParam, String countKey) throws ApiError {
		JsonArray items = list(call.user(), key);
		items.remove(find(items, "id", call.param(idParam), "该记录不存在"));
		call.userInfo().addProperty(countKey, items.size());
		call.info("删除成功");
		return null;
	}

	static JsonObject find(JsonArray items, String key, String value, String missing) throws ApiError {
		JsonObject item = State.find(items, key, value);
		if (item == null) {
			throw new ApiError(400, missing);
		}
		return item;
	}

	private static double number(Call call, String name) {
		try {
			return Double.parseDouble(call.text(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static LocalDate date(String text, String invalid) throws ApiError {
		try {
			return LocalDate.parse(text);
		} catch (DateTimeParseException e) {
			throw new ApiError(400, invalid);
		}
	}

	private static String month(LocalDate date) {
		return String.format("%d年%02d月", date.getYear(), date.getMonthValue());
	}

	/** Noon (UTC) of the month's first day, so the month reads the same in any time zone. */
	private static String seconds(LocalDate date) {
		return String.valueOf(date.withDayOfMonth(1).atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
	}

}
