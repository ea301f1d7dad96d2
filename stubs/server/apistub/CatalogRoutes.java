package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The pick lists several screens share: categories, cities and the subject tree. */
final class CatalogRoutes {

	private CatalogRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("other/get_category", CatalogRoutes::category);
		routes.put("other/get_city", call -> cityList());
		routes.put("other/get_subject_level_list", call -> Call.whole(State.get("subjects")));
	}

	/** {module}: identity, education or bank_name_list as list of {id, title} (categories.json). */
	private static Object category(Call call) throws ApiError {
		String module = call.param("module");
		JsonElement items = module == null ? null : State.object("categories").get(module);
		if (items == null) {
			throw new ApiError(400, "未知的分类");
		}
		return Call.whole(items);
	}

	/** The item of id in a list of categories.json, refused with the message missing when there is none. */
	static JsonObject category(String module, String id, String missing) throws ApiError {
		JsonObject item = State.find(State.object("categories").getAsJsonArray(module), "id", id);
		if (item == null) {
			throw new ApiError(400, missing);
		}
		return item;
	}

	/**
	 * The cities of areas.json: hot_list (those marked hot), city_list sorted by pinyin, and
	 * letter_count, one {name, count} per group in list order: the hot group first (its header
	 * comes before the hot cities), then each initial letter that has cities.
	 */
	private static Object cityList() {
		List<JsonObject> cities = State.where("areas", area -> State.str(area, "level").equals("city"));
		cities.sort(Comparator.comparing(city -> State.str(city, "pinyin")));
		JsonArray hotList = new JsonArray();
		JsonArray cityList = new JsonArray();
		JsonArray letters = new JsonArray();
		for (JsonObject city : cities) {
			if (city.has("hot") && city.get("hot").getAsBoolean()) {
				hotList.add(city(city));
			}
		}
		if (hotList.size() > 0) {
			letters.add(letter("热门城市", hotList.size()));
		}
		JsonObject last = null;
		for (JsonObject city : cities) {
			cityList.add(city(city));
			String letter = State.str(city, "pinyin").substring(0, 1).toUpperCase(Locale.ROOT);
			if (last == null || !State.str(last, "name").equals(letter)) {
				last = letter(letter, 0);
				letters.add(last);
			}
			last.addProperty("count", last.get("count").getAsInt() + 1);
		}
		JsonObject result = new JsonObject();
		result.add("hot_list", hotList);
		result.add("city_list", cityList);
		result.add("letter_count", letters);
		return result;
	}

	/** What CityItemBean reads: {id, name, parent_name (the province), pinyin}. */
	static JsonObject city(JsonObject record) {
		JsonObject province = State.find("areas", "id", State.str(record, "parentid"));
		JsonObject city = new JsonObject();
		city.add("id", record.get("id"));
		city.add("name", record.get("name"));
		city.addProperty("parent_name", province == null ? "" : State.str(province, "name"));
		city.add("pinyin", record.get("pinyin"));
		return city;
	}

	private static JsonObject letter(String name, int count) {
		JsonObject letter = new JsonObject();
		letter.addProperty("name", name);
		letter.addProperty("count", count);
		return letter;
	}

}
