package apistub;

import com.google.gson.JsonObject;

import java.util.Map;

/** feedback/submit: the teacher's feedback, and order appeals (type order_appeal), kept in feedbacks. */
final class FeedbackRoutes {

	private FeedbackRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("feedback/submit", FeedbackRoutes::submit);
	}

	/**
	 * {type, content, object_id?, category_id?}. Feedback needs content; an appeal needs the order
	 * (object_id) and either a reason (category_id) or content.
	 */
	private static Object submit(Call call) throws ApiError {
		JsonObject user = call.user();
		String type = call.param("type");
		String content = call.text("content");
		String objectId = call.param("object_id") == null ? "" : call.param("object_id");
		String categoryId = call.param("category_id") == null ? "" : call.param("category_id");
		if (!"feedback".equals(type) && !"order_appeal".equals(type)) {
			throw new ApiError(400, "未知的反馈类型");
		}
		if ("order_appeal".equals(type) && objectId.isEmpty()) {
			throw new ApiError(400, "请选择要申诉的订单");
		}
		if (content.isEmpty() && ("feedback".equals(type) || categoryId.isEmpty())) {
			throw new ApiError(400, "请输入反馈内容");
		}
		JsonObject record = new JsonObject();
		record.addProperty("id", State.nextId("feedbacks", "id"));
		record.addProperty("user_id", State.str(user, "id"));
		record.addProperty("type", type);
		record.addProperty("content", content);
		record.addProperty("object_id", objectId);
		record.addProperty("category_id", categoryId);
		record.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		State.list("feedbacks").add(record);
		call.info("提交成功");
		return null;
	}

}
