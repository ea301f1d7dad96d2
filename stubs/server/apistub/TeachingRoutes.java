package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The logged-in teacher's teaching settings: subjects with a price per teaching mode, weekly
 * times and teaching areas. They are the fields of the teacher's record in users.json that
 * teacher/index and teacher/detail show (TeacherRoutes): subject_list [{subject_id, subject_name,
 * way_list: [{mode_id, mode_name, price}]}], time_list [{week 1-7, time 1-3}] and area_ids (csv of
 * one city's areas; the city is the one they lie in). A missing field means none set. An edit also
 * sets the teacher's config_* flag.
 */
final class TeachingRoutes {

	/** How many subjects a teacher may teach. */
	static final int SUBJECT_LIMIT = 3;

	private static final String[] MODE_NAMES = { "老师上门", "学生上门", "协商地点" };

	private TeachingRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("teacher/get_subject", TeachingRoutes::subjects);
		routes.put("teacher/edit_subject", TeachingRoutes::editSubject);
		routes.put("teacher/del_subject", TeachingRoutes::deleteSubject);
		routes.put("teacher/get_teaching_time", call -> Call.whole(State.array(call.user(), "time_list")));
		routes.put("teacher/set_teaching_time", TeachingRoutes::setTime);
		routes.put("teacher/get_teaching_area", TeachingRoutes::area);
		routes.put("teacher/batch_edit_area", TeachingRoutes::editArea);
	}

	/** SubjectListBean: list, limit, tip (for the edit screen) and list_tip (below the list). */
	private static Object subjects(Call call) throws ApiError {
		JsonObject result = Call.whole(State.array(call.user(), "subject_list"));
		result.addProperty("limit", SUBJECT_LIMIT);
		result.addProperty("tip", "价格为每小时的课时费，至少填写一种授课方式的价格，最高9999元。");
		result.addProperty("list_tip", "最多可设置" + SUBJECT_LIMIT + "个授课科目，长按科目可删除。");
		return result;
	}

	/**
	 * {subject_id, old_subject_id (when editing), price "p1,p2", mode "1,2"}: the subject must be a
	 * leaf of subjects.json not yet taught (other than the edited one), a new one within the limit,
	 * each mode 1-3 once with a price above 0 and at most 9999.
	 */
	private static Object editSubject(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonArray subjects = State.array(user, "subject_list");
		String subjectId = call.param("subject_id");
		String oldId = call.param("old_subject_id");
		List<String> path = new ArrayList<>();
		if (subjectId == null || !leafPath(State.list("subjects"), subjectId, path)) {
			throw new ApiError(400, "请选择科目");
		}
		JsonObject edited = State.find(subjects, "subject_id", oldId);
		if (oldId != null && edited == null) {
			throw new ApiError(400, "该科目不存在");
		}
		JsonObject same = State.find(subjects, "subject_id", subjectId);
		if (same != null && same != edited) {
			throw new ApiError(400, "该科目已设置，请勿重复添加");
		}
		if (edited == null && subjects.size() >= SUBJECT_LIMIT) {
			throw new ApiError(400, "最多只能设置" + SUBJECT_LIMIT + "个授课科目");
		}
		String[] modes = call.param("mode") == null ? new String[0] : call.param("mode").split(",");
		String[] prices = call.param("price") == null ? new String[0] : call.param("price").split(",");
		if (modes.length == 0 || modes.length != prices.length) {
			throw new ApiError(400, "请至少填写一个价格");
		}
		JsonArray ways = new JsonArray();
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < modes.length; i++) {
			int mode = modes[i].matches("[123]") ? Integer.parseInt(modes[i]) : 0;
			double price;
			try {
				price = Double.parseDouble(prices[i]);
			} catch (NumberFormatException e) {
				price = 0;
			}
			if (mode == 0 || !seen.add(modes[i])) {
				throw new ApiError(400, "授课方式有误");
			}
			if (price <= 0 || price > 9999) {
				throw new ApiError(400, "价格须大于0且不超过9999元");
			}
			JsonObject way = new JsonObject();
			way.addProperty("mode_id", modes[i]);
			way.addProperty("mode_name", MODE_NAMES[mode - 1]);
			way.addProperty("price", prices[i].trim());
			ways.add(way);
		}
		JsonObject subject = new JsonObject();
		subject.addProperty("subject_id", subjectId);
		subject.addProperty("subject_name", String.join(" / ", path));
		subject.add("way_list", ways);
		if (edited == null) {
			subjects.add(subject);
		} else {
			subjects.set(indexOf(subjects, edited), subject);
		}
		user.add("subject_list", subjects);
		config(user, "config_subject", true);
		call.info("保存成功");
		return null;
	}

	/** {subject_id}: one of the teacher's subjects. */
	private static Object deleteSubject(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonArray subjects = State.array(user, "subject_list");
		JsonObject subject = State.find(subjects, "subject_id", call.param("subject_id"));
		if (subject == null) {
			throw new ApiError(400, "该科目不存在");
		}
		subjects.remove(subject);
		config(user, "config_subject", subjects.size() > 0);
		call.info("删除成功");
		return null;
	}

	/** {teach_time}: day and period digits, comma separated ("11,12,53"), at least one. */
	private static Object setTime(Call call) throws ApiError {
		String times = call.text("teach_time");
		if (times.isEmpty()) {
			throw new ApiError(400, "请设置授课时间");
		}
		TreeSet<String> slots = new TreeSet<>();
		for (String slot : times.split(",")) {
			if (!slot.trim().matches("[1-7][1-3]")) {
				throw new ApiError(400, "授课时间有误");
			}
			slots.add(slot.trim());
		}
		JsonArray list = new JsonArray();
		for (String slot : slots) {
			JsonObject item = new JsonObject();
			item.addProperty("week", slot.charAt(0) - '0');
			item.addProperty("time", slot.charAt(1) - '0');
			list.add(item);
		}
		JsonObject user = call.user();
		user.add("time_list", list);
		config(user, "config_session_time", true);
		call.info("保存成功");
		return null;
	}

	/**
	 * TeachAreaBean: area_ids comma separated ("" when none) and, as area_parent, the city they lie
	 * in (an area's parentid, as teacher/index's area filter takes it).
	 */
	private static Object area(Call call) throws ApiError {
		String ids = State.str(call.user(), "area_ids");
		JsonObject area = ids.isEmpty() ? null : State.find("areas", "id", ids.split(",")[0]);
		JsonObject city = area == null ? null : State.find("areas", "id", State.str(area, "parentid"));
		JsonObject result = new JsonObject();
		result.addProperty("area_ids", ids);
		result.add("area_parent", city == null ? null : CatalogRoutes.city(city));
		return result;
	}

	/** {area_id}: comma separated areas of one city, at least one. */
	private static Object editArea(Call call) throws ApiError {
		String ids = call.text("area_id");
		if (ids.isEmpty()) {
			throw new ApiError(400, "请选择授课区域");
		}
		String cityId = null;
		TreeSet<String> areaIds = new TreeSet<>();
		for (String id : ids.split(",")) {
			JsonObject area = State.find("areas", "id", id.trim());
			if (area == null || !State.str(area, "level").equals("area")) {
				throw new ApiError(400, "授课区域不存在");
			}
			if (cityId != null && !cityId.equals(State.str(area, "parentid"))) {
				throw new ApiError(400, "授课区域须在同一城市");
			}
			cityId = State.str(area, "parentid");
			areaIds.add(id.trim());
		}
		JsonObject user = call.user();
		user.addProperty("area_ids", String.join(",", areaIds));
		config(user, "config_teach_area", true);
		call.info("保存成功");
		return null;
	}

	/** Fills path with the names down to the leaf id of the subject tree; false when not a leaf. */
	private static boolean leafPath(JsonArray tree, String id, List<String> path) {
		for (JsonElement element : tree) {
			JsonObject node = element.getAsJsonObject();
			JsonArray children = State.array(node, "list");
			path.add(State.str(node, "name"));
			if (children.size() == 0 ? State.str(node, "id").equals(id) : leafPath(children, id, path)) {
				return true;
			}
			path.remove(path.size() - 1);
		}
		return false;
	}

	private static int indexOf(JsonArray array, JsonElement element) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) == element) {
				return i;
			}
		}
		return -1;
	}

	private static void config(JsonObject user, String flag, boolean set) {
		user.getAsJsonObject("user_info").addProperty(flag, set);
	}

}
