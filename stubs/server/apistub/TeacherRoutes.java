package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Other teachers: the searchable list (teacher/index), a teacher's page (teacher/detail), the
 * evaluations parents gave a teacher (comment/teacher_credit, credits.json) and the hot search
 * keywords (other/get_hot_keyword, hotkeys.json).
 * A teacher is one record of users.json: user_info holds the profile; beside it the page's
 * show_photo (cover), intro, has_video, subject_list (SubjectItemBean: subject_id, subject_name,
 * way_list of mode_id, mode_name, price), area_ids (csv of areas.json ids), time_list ({week,
 * time}) (these three the teacher edits through TeachingRoutes), photo_list, certificate_list,
 * past_list and achievement_list (the beans' keys).
 */
final class TeacherRoutes {

	private static final double MORE_THAN_30 = 31;

	private static final String[] JUDGE_NAMES = { "", "差评", "中评", "好评" };
	private static final String[] JUDGE_COLORS = { "", "#FF999999", "#FFFF6A00", "#FF2BA195" };

	private TeacherRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("teacher/index", TeacherRoutes::index);
		routes.put("teacher/detail", TeacherRoutes::detail);
		routes.put("comment/teacher_credit", TeacherRoutes::credit);
		routes.put("other/get_hot_keyword", call -> hotKeywords());
	}

	/**
	 * {keyword, subject_id, sex, area_id, identity_id, start/end_seniority, teaching_mode,
	 * teaching_week, start/end_price, video, order, sort, xy, page, pagesize}: the searchable
	 * teachers that pass every filter given, sorted, one page of them with the sort choices
	 * (order_type_list). A keyword searched on page 1 counts towards the hot keywords.
	 */
	private static Object index(Call call) throws ApiError {
		String keyword = call.text("keyword");
		Set<String> subjects = subjectIds(call.param("subject_id"));
		Set<String> areas = csv(call.param("area_id"));
		Set<String> identities = csv(call.param("identity_id"));
		Set<String> modes = csv(call.param("teaching_mode"));
		Set<String> weeks = csv(call.param("teaching_week"));
		Double minSeniority = number(call, "start_seniority");
		if (minSeniority != null && minSeniority == -1) {
			minSeniority = MORE_THAN_30;
		}
		Double maxSeniority = number(call, "end_seniority");
		Double minPrice = number(call, "start_price");
		Double maxPrice = number(call, "end_price");
		String sex = call.param("sex");
		String video = call.param("video");
		double[] from = point(call.param("xy"));

		List<JsonObject> found = new ArrayList<>();
		for (JsonObject teacher : State.where("users", u -> State.str(u, "user_type").equals("teacher"))) {
			JsonObject info = teacher.getAsJsonObject("user_info");
			JsonObject ability = info.getAsJsonObject("ability");
			List<Double> prices = prices(teacher);
			if (!info.get("search_able").getAsBoolean()
					|| !keyword.isEmpty() && !text(teacher).contains(keyword)
					|| subjects != null && !intersects(subjects, ids(teacher, "subject_id"))
					|| sex != null && !sex.isEmpty() && !sex.equals(State.str(info, "sex_id"))
					|| !areas.isEmpty() && !inAreas(teacher, areas)
					|| !identities.isEmpty() && !identities.contains(State.str(ability, "identity_id"))
					|| !inRange(seniority(ability), seniority(ability), minSeniority, maxSeniority)
					|| !modes.isEmpty() && !intersects(modes, modes(teacher, "mode_id"))
					|| !weeks.isEmpty() && !intersects(weeks, weeks(teacher))
					|| (minPrice != null || maxPrice != null) && (prices.isEmpty() || !inRange(min(prices), max(prices), minPrice, maxPrice))
					|| video != null && !video.isEmpty() && has(teacher, "has_video") != video.equals("1")) {
				continue;
			}
			found.add(teacher);
		}
		sort(found, call.param("order"), call.param("sort"), from);
		if (!keyword.isEmpty() && call.page() == 1) {
			countKeyword(keyword);
		}

		List<JsonObject> items = new ArrayList<>();
		for (JsonObject teacher : found) {
			items.add(listItem(teacher, from));
		}
		JsonObject result = Call.paged(items, call.page(), call.pageSize());
		JsonArray sorts = new JsonArray();
		sorts.add(sortItem("默认排序", null, null));
		sorts.add(sortItem("距离最近", "distance", "asc"));
		sorts.add(sortItem("评分最高", "score", "desc"));
		sorts.add(sortItem("价格最低", "price", "asc"));
		sorts.add(sortItem("价格最高", "price", "desc"));
		sorts.add(sortItem("教龄最长", "seniority", "desc"));
		result.add("order_type_list", sorts);
		return result;
	}

	/** What TeacherItemBean reads. */
	private static JsonObject listItem(JsonObject teacher, double[] from) {
		JsonObject info = teacher.getAsJsonObject("user_info");
		String id = State.str(teacher, "id");
		List<Double> prices = prices(teacher);
		JsonObject item = new JsonObject();
		item.addProperty("id", id);
		item.add("image", info.get("image"));
		item.addProperty("show_name", showName(info));
		item.addProperty("avg_score", avgScore(id));
		item.add("motto", info.get("signature"));
		item.addProperty("min_price", prices.isEmpty() ? "" : State.number(min(prices)));
		item.addProperty("seniority", State.str(info.getAsJsonObject("ability"), "seniority"));
		item.addProperty("class_hour", State.number(classHour(id)));
		item.addProperty("distance", distance(teacher, from));
		item.addProperty("subject_name", String.join("、", names(teacher)));
		item.addProperty("latitude", State.str(info, "latitude"));
		item.addProperty("longitude", State.str(info, "longitude"));
		return item;
	}

	/**
	 * {teacher_id, xy}: everything TeacherDetailsBean reads. A visit by anyone but the teacher
	 * counts in the teacher's view_num.
	 */
	private static Object detail(Call call) throws ApiError {
		JsonObject teacher = teacher(call.param("teacher_id"));
		JsonObject info = teacher.getAsJsonObject("user_info");
		JsonObject ability = info.getAsJsonObject("ability");
		String id = State.str(teacher, "id");
		JsonObject viewer = call.userOrNull();
		if (viewer == null || !State.str(viewer, "id").equals(id)) {
			info.addProperty("view_num", String.valueOf((long) State.num(info, "view_num") + 1));
		}
		List<Double> prices = prices(teacher);
		List<JsonObject> credits = credits(id);
		int good = 0;
		for (JsonObject credit : credits) {
			good += State.str(credit, "judge").equals("3") ? 1 : 0;
		}

		JsonObject result = new JsonObject();
		result.addProperty("id", id);
		result.add("image", info.get("image"));
		result.addProperty("show_photo", State.str(teacher, "show_photo"));
		result.addProperty("show_name", showName(info));
		result.addProperty("sex", (int) State.num(info, "sex_id"));
		result.addProperty("avg_score", avgScore(id));
		result.addProperty("distance", distance(teacher, point(call.param("xy"))));
		result.add("motto", info.get("signature"));
		result.addProperty("student_count", String.valueOf(students(id)));
		result.addProperty("class_hour", State.number(classHour(id)));
		result.addProperty("good_rate", credits.isEmpty() ? 0 : Math.round(good * 100f / credits.size()));
		result.add("certificate_list", State.array(teacher, "certificate_list"));
		// the app sends -1 for "30年以上" (UserSettingActivity's seniority picker)
		String seniority = State.str(ability, "seniority");
		result.addProperty("seniority_name", seniority.isEmpty() ? "" : seniority.equals("-1") ? "30年以上" : seniority + "年");
		result.addProperty("identity_name", State.str(ability, "identity_name"));
		result.addProperty("education_name", State.str(ability, "education_name"));
		result.addProperty("school_name", State.str(ability, "school"));
		result.addProperty("professional_name", State.str(ability, "professional"));
		result.addProperty("subject_name", String.join("、", names(teacher)));
		result.addProperty("teach_way_name", String.join("、", modes(teacher, "mode_name")));
		result.addProperty("teach_area_name", String.join("、", areaNames(teacher)));
		result.addProperty("min_price", prices.isEmpty() ? "0" : State.number(min(prices)));
		result.addProperty("max_price", prices.isEmpty() ? "0" : State.number(max(prices)));
		result.add("time_list", Call.whole(State.array(teacher, "time_list")));
		result.add("address", info.get("location"));
		boolean located = State.num(info, "latitude") != 0 || State.num(info, "longitude") != 0;
		result.addProperty("map_image", located ? ApiServer.FILES_URL + "map.png" : "");
		result.add("photo_list", State.array(teacher, "photo_list"));
		result.add("feature_list", info.has("feature_list") ? info.get("feature_list") : new JsonArray());
		result.add("past_list", State.array(teacher, "past_list"));
		result.add("achievement_list", State.array(teacher, "achievement_list"));
		result.add("description", info.get("description"));
		result.addProperty("intro", State.str(teacher, "intro"));
		JsonObject share = new JsonObject();
		share.addProperty("title", showName(info) + "的个人主页");
		share.addProperty("content", State.str(info, "signature"));
		share.addProperty("url", ApiServer.FILES_URL + "page.html?teacher_id=" + id);
		share.add("image", info.get("image"));
		share.addProperty("qr_code", "");
		result.add("share_info", share);
		return result;
	}

	/**
	 * {teacher_id, judge (empty: all; 1 bad, 2 normal, 3 good), page, pagesize}: the teacher's
	 * evaluations, newest first, with the summary and one option per judge (titles with counts).
	 */
	private static Object credit(Call call) throws ApiError {
		JsonObject teacher = teacher(call.param("teacher_id"));
		JsonObject info = teacher.getAsJsonObject("user_info");
		String id = State.str(teacher, "id");
		String judge = call.param("judge") == null ? "" : call.param("judge");
		if (!judge.isEmpty() && !Arrays.asList("1", "2", "3").contains(judge)) {
			throw new ApiError(400, "未知的评价类型");
		}
		List<JsonObject> credits = credits(id);
		credits.sort(Comparator.comparing((JsonObject c) -> State.str(c, "date")).reversed());
		int[] counts = new int[4];
		Set<String> users = new HashSet<>();
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject credit : credits) {
			int value = (int) State.num(credit, "judge");
			counts[value]++;
			users.add(State.str(credit, "user_id"));
			if (judge.isEmpty() || judge.equals(String.valueOf(value))) {
				JsonObject parent = State.find("users", "id", State.str(credit, "user_id"));
				JsonObject item = new JsonObject();
				item.addProperty("user_name", parent == null ? "匿名" : State.str(parent, "name"));
				item.addProperty("judge", value);
				item.addProperty("judge_name", JUDGE_NAMES[value]);
				item.addProperty("judge_color", JUDGE_COLORS[value]);
				item.add("invite", credit.get("invite"));
				item.add("content", credit.get("content"));
				item.add("date", credit.get("date"));
				item.add("subject_name", credit.get("subject_name"));
				items.add(item);
			}
		}
		JsonObject result = Call.paged(items, call.page(), call.pageSize());
		result.addProperty("user_name", showName(info));
		result.add("head_url", info.get("image"));
		result.addProperty("comment_user_num", String.valueOf(users.size()));
		result.addProperty("avg_score", avgScore(id));
		result.add("credit_score", info.get("credit_score"));
		JsonArray options = new JsonArray();
		options.add(option("", "全部(" + credits.size() + ")"));
		for (int value = 3; value >= 1; value--) {
			options.add(option(String.valueOf(value), JUDGE_NAMES[value] + "(" + counts[value] + ")"));
		}
		result.add("option_list", options);
		return result;
	}

	/** The keywords of hotkeys.json, most searched first, at most 15. */
	private static Object hotKeywords() {
		List<JsonObject> keys = State.where("hotkeys", k -> true);
		keys.sort(Comparator.comparingDouble((JsonObject k) -> State.num(k, "count")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject key : keys.subList(0, Math.min(15, keys.size()))) {
			list.add(key.get("keyword"));
		}
		return Call.whole(list);
	}

	private static void countKeyword(String keyword) {
		JsonObject key = State.find("hotkeys", "keyword", keyword);
		if (key == null) {
			key = new JsonObject();
			key.addProperty("keyword", keyword);
			key.addProperty("count", 0);
			State.list("hotkeys").add(key);
		}
		key.addProperty("count", (long) State.num(key, "count") + 1);
	}

	private static JsonObject teacher(String id) throws ApiError {
		JsonObject teacher = State.teacher("id", id);
		if (teacher == null) {
			throw new ApiError(400, "该老师不存在");
		}
		return teacher;
	}

	private static String showName(JsonObject info) {
		boolean real = info.get("show_real_name").getAsBoolean() && !State.str(info, "real_name").isEmpty();
		return real ? State.str(info, "real_name") : State.str(info, "nick_name");
	}

	/** What a keyword is looked for in: names, subjects, school, major, specialty and motto. */
	private static String text(JsonObject teacher) {
		JsonObject info = teacher.getAsJsonObject("user_info");
		JsonObject ability = info.getAsJsonObject("ability");
		return String.join(" ", State.str(info, "real_name"), State.str(info, "nick_name"), String.join(" ", names(teacher)),
				State.str(ability, "school"), State.str(ability, "professional"), State.str(ability, "specialty"),
				State.str(info, "signature"));
	}

	private static boolean has(JsonObject record, String key) {
		return record.has(key) && record.get(key).getAsBoolean();
	}

	private static List<String> ids(JsonObject teacher, String key) {
		List<String> ids = new ArrayList<>();
		for (JsonElement subject : State.array(teacher, "subject_list")) {
			ids.add(State.str(subject.getAsJsonObject(), key));
		}
		return ids;
	}

	private static List<String> names(JsonObject teacher) {
		return ids(teacher, "subject_name");
	}

	/** The values under key (mode_id or mode_name) of the teaching modes of all the teacher's subjects, each once. */
	private static Set<String> modes(JsonObject teacher, String key) {
		Set<String> modes = new LinkedHashSet<>();
		for (JsonElement subject : State.array(teacher, "subject_list")) {
			for (JsonElement way : State.array(subject.getAsJsonObject(), "way_list")) {
				modes.add(State.str(way.getAsJsonObject(), key));
			}
		}
		return modes;
	}

	private static List<Double> prices(JsonObject teacher) {
		List<Double> prices = new ArrayList<>();
		for (JsonElement subject : State.array(teacher, "subject_list")) {
			for (JsonElement way : State.array(subject.getAsJsonObject(), "way_list")) {
				prices.add(State.num(way.getAsJsonObject(), "price"));
			}
		}
		return prices;
	}

	private static Set<String> weeks(JsonObject teacher) {
		Set<String> weeks = new HashSet<>();
		for (JsonElement time : State.array(teacher, "time_list")) {
			weeks.add(State.str(time.getAsJsonObject(), "week"));
		}
		return weeks;
	}

	/** True when one of the teacher's areas, or the city it lies in, is among the given ids. */
	private static boolean inAreas(JsonObject teacher, Set<String> areas) {
		for (String id : csv(State.str(teacher, "area_ids"))) {
			JsonObject area = State.find("areas", "id", id);
			if (areas.contains(id) || area != null && areas.contains(State.str(area, "parentid"))) {
				return true;
			}
		}
		return false;
	}

	private static List<String> areaNames(JsonObject teacher) {
		List<String> names = new ArrayList<>();
		for (String id : csv(State.str(teacher, "area_ids"))) {
			JsonObject area = State.find("areas", "id", id);
			if (area != null) {
				names.add(State.str(area, "name"));
			}
		}
		return names;
	}

	/** The subject id with the ids of all subjects below it in subjects.json; null for none. */
	private static Set<String> subjectIds(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		Set<String> ids = new HashSet<>();
		ids.add(id);
		collect(State.list("subjects"), id, false, ids);
		return ids;
	}

	private static void collect(JsonArray subjects, String id, boolean below, Set<String> ids) {
		for (JsonElement element : subjects) {
			JsonObject subject = element.getAsJsonObject();
			boolean in = below || State.str(subject, "id").equals(id);
			if (in) {
				ids.add(State.str(subject, "id"));
			}
			collect(State.array(subject, "list"), id, in, ids);
		}
	}

	/** Years of teaching; the app's -1 ("30年以上", from the profile picker and the filter) ranks above 30. */
	private static double seniority(JsonObject ability) {
		double years = State.num(ability, "seniority");
		return years == -1 ? MORE_THAN_30 : years;
	}

	private static boolean inRange(double low, double high, Double min, Double max) {
		return (min == null || high >= min) && (max == null || low <= max);
	}

	private static boolean intersects(Set<String> wanted, Collection<String> have) {
		for (String value : have) {
			if (wanted.contains(value)) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> csv(String text) {
		Set<String> values = new LinkedHashSet<>();
		if (text != null) {
			for (String value : text.split(",")) {
				if (!value.trim().isEmpty()) {
					values.add(value.trim());
				}
			}
		}
		return values;
	}

	/** A numeric field, null when absent or empty; a field that is no number is refused. */
	private static Double number(Call call, String name) throws ApiError {
		String value = call.text(name);
		if (value.isEmpty()) {
			return null;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new ApiError(400, "筛选条件有误：" + name);
		}
	}

	/** "lng,lat" as {lat, lng}, or null when missing, malformed or still 0,0 (no fix yet). */
	private static double[] point(String xy) {
		try {
			String[] parts = xy.split(",");
			double lng = Double.parseDouble(parts[0]);
			double lat = Double.parseDouble(parts[1]);
			return lat == 0 && lng == 0 ? null : new double[] { lat, lng };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Metres from the point to the teacher, or -1 when either place is unknown. */
	private static double meters(JsonObject teacher, double[] from) {
		JsonObject info = teacher.getAsJsonObject("user_info");
		double lat = State.num(info, "latitude");
		double lng = State.num(info, "longitude");
		if (from == null || lat == 0 && lng == 0) {
			return -1;
		}
		double dLat = Math.toRadians(lat - from[0]);
		double dLng = Math.toRadians(lng - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String distance(JsonObject teacher, double[] from) {
		double meters = meters(teacher, from);
		if (meters < 0) {
			return "";
		}
		return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000);
	}

	private static void sort(List<JsonObject> teachers, String order, String direction, double[] from) throws ApiError {
		if (order == null || order.isEmpty()) {
			return;
		}
		Comparator<JsonObject> comparator;
		switch (order) {
		case "distance":
			// Teachers whose distance is unknown come last either way.
			comparator = Comparator.comparingDouble(t -> meters(t, from) < 0 ? Double.MAX_VALUE : meters(t, from));
			break;
		case "score":
			comparator = Comparator.comparingDouble(t -> avgScore(State.str(t, "id")));
			break;
		case "price":
			comparator = Comparator.comparingDouble(t -> prices(t).isEmpty() ? 0 : min(prices(t)));
			break;
		case "seniority":
			comparator = Comparator.comparingDouble(t -> seniority(t.getAsJsonObject("user_info").getAsJsonObject("ability")));
			break;
		default:
			throw new ApiError(400, "未知的排序方式");
		}
		teachers.sort("desc".equals(direction) && !order.equals("distance") ? comparator.reversed() : comparator);
	}

	private static JsonObject sortItem(String title, String order, String direction) {
		JsonObject params = new JsonObject();
		if (order != null) {
			params.addProperty("order", order);
			params.addProperty("sort", direction);
		}
		JsonObject item = new JsonObject();
		item.addProperty("title", title);
		item.add("params", params);
		return item;
	}

	private static JsonObject option(String judge, String title) {
		JsonObject option = new JsonObject();
		option.addProperty("judge", judge);
		option.addProperty("title", title);
		return option;
	}

	private static List<JsonObject> credits(String teacherId) {
		return State.where("credits", c -> State.str(c, "teacher_id").equals(teacherId));
	}

	/** The mean score (1 to 5) of the teacher's evaluations to one decimal, 0 without any. */
	private static double avgScore(String teacherId) {
		List<JsonObject> credits = credits(teacherId);
		double sum = 0;
		for (JsonObject credit : credits) {
			sum += State.num(credit, "score");
		}
		return credits.isEmpty() ? 0 : Math.round(sum * 10 / credits.size()) / 10.0;
	}

	/** The parents with an order of the teacher that was not cancelled. */
	private static int students(String teacherId) {
		Set<String> users = new HashSet<>();
		for (JsonObject order : State.where("orders", o -> State.str(o, "teacher_id").equals(teacherId)
				&& !State.str(o, "status").equals("cancel"))) {
			users.add(State.str(order, "user_id"));
		}
		return users.size();
	}

	/** The hours of the teacher's finished lessons. */
	static double classHour(String teacherId) {
		double hours = 0;
		for (JsonObject course : State.where("courses", c -> State.str(c, "teacher_id").equals(teacherId)
				&& State.str(c, "status").equals("finish"))) {
			hours += State.num(course, "course_hour");
		}
		return hours;
	}

	private static double min(List<Double> values) {
		return values.stream().mapToDouble(Double::doubleValue).min().orElse(0);
	}

	private static double max(List<Double> values) {
		return values.stream().mapToDouble(Double::doubleValue).max().orElse(0);
	}

}
