package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Endpoints under other/ of the start path: the areas of a city and the update check. */
final class OtherRoutes {

	private OtherRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("other/get_area_list", OtherRoutes::areaList);
		routes.put("other/check_update", OtherRoutes::checkUpdate);
	}

	/**
	 * {city_name} (with or without the suffix 市) or {parentid}: the city as parent_info and its
	 * areas as list (areas.json). An unknown city gives an empty list and no parent_info.
	 */
	private static Object areaList(Call call) throws ApiError {
		JsonObject city;
		if (call.param("parentid") != null) {
			city = State.find("areas", "id", call.param("parentid"));
		} else if (call.param("city_name") != null) {
			String name = call.param("city_name").trim().replaceAll("市$", "");
			List<JsonObject> cities = State.where("areas",
					area -> State.str(area, "level").equals("city") && State.str(area, "name").equals(name));
			city = cities.isEmpty() ? null : cities.get(0);
		} else {
			throw new ApiError(400, "请选择城市");
		}
		JsonObject result = new JsonObject();
		JsonArray list = new JsonArray();
		if (city != null) {
			result.add("parent_info", area(city));
			for (JsonObject area : State.where("areas", area -> State.str(area, "parentid").equals(State.str(city, "id")))) {
				list.add(area(area));
			}
		}
		result.add("list", list);
		return result;
	}

	private static JsonObject area(JsonObject record) {
		JsonObject area = new JsonObject();
		area.add("id", record.get("id"));
		area.add("name", record.get("name"));
		return area;
	}

	/** {client_type, user_type}: the latest version of that client (update.json). */
	private static Object checkUpdate(Call call) throws ApiError {
		for (JsonObject version : State.where("update", version -> State.str(version, "client_type").equals(call.param("client_type"))
				&& State.str(version, "user_type").equals(call.param("user_type")))) {
			JsonObject result = version.deepCopy();
			result.remove("client_type");
			result.remove("user_type");
			return result;
		}
		throw new ApiError(400, "暂无该客户端的版本信息");
	}

}
