package apistub;

import com.google.gson.JsonObject;

import java.util.Map;

/** Fixed pages such as the user protocol (article/page). */
final class ArticleRoutes {

	private ArticleRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("article/page", ArticleRoutes::page);
	}

	/** {module}: the page's {title, content (HTML)} from articles.json. */
	private static Object page(Call call) throws ApiError {
		JsonObject article = State.find("articles", "module", call.param("module"));
		if (article == null) {
			throw new ApiError(404, "文章不存在");
		}
		JsonObject result = new JsonObject();
		result.add("title", article.get("title"));
		result.add("content", article.get("content"));
		return result;
	}

}
