package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

/**
 * Messages (messages.json): the teacher's conversations (message/index), a chat with one user
 * (chat/history, chat/send) and the system notices (message/system), sent by user "0". A message
 * stored for a teacher is pushed to the devices whose alias is that teacher's token, as the push
 * service would (the JPush stand-in).
 */
public final class MessageRoutes {

	/** Messages of a chat per history page. */
	static final int HISTORY_SIZE = 10;
	/** System notices per page. */
	static final int SYSTEM_SIZE = 20;
	static final String SYSTEM_USER = "0";

	private MessageRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("message/index", MessageRoutes::index);
		routes.put("chat/history", MessageRoutes::history);
		routes.put("chat/send", MessageRoutes::send);
		routes.put("message/system", MessageRoutes::system);
	}

	/**
	 * {page, pagesize}: one row per user the teacher exchanged messages with (the system as
	 * msg_type "system"), newest first, with the last message and the count of unread ones.
	 */
	private static Object index(Call call) throws ApiError {
		String me = State.str(call.user(), "id");
		Map<String, JsonObject> last = new LinkedHashMap<>();
		Map<String, Integer> unread = new LinkedHashMap<>();
		for (JsonObject message : sorted(State.where("messages", m -> mine(m, me)))) {
			String peer = peer(message, me);
			last.put(peer, message);
			unread.merge(peer, unread(message, me) ? 1 : 0, Integer::sum);
		}
		List<String> peers = new ArrayList<>(last.keySet());
		peers.sort(Comparator.comparingLong((String peer) -> Long.parseLong(State.str(last.get(peer), "time"))).reversed());
		List<JsonObject> rows = new ArrayList<>();
		for (String peer : peers) {
			JsonObject message = last.get(peer);
			JsonObject row = new JsonObject();
			row.addProperty("send_user_id", peer);
			row.addProperty("show_name", name(peer));
			row.addProperty("image", image(peer));
			row.addProperty("msg_type", SYSTEM_USER.equals(peer) ? "system" : "chat");
			row.addProperty("content", preview(message));
			row.addProperty("time_desc", timeDesc(message));
			row.addProperty("unread_count", unread.get(peer));
			rows.add(row);
		}
		return Call.paged(rows, call.page(), call.pageSize());
	}

	/**
	 * {receive_user_id, last_id?}: the latest messages with that user, or those before last_id,
	 * oldest first; the user's messages to the teacher count as read from now on.
	 */
	private static Object history(Call call) throws ApiError {
		String me = State.str(call.user(), "id");
		String peer = call.param("receive_user_id");
		if (peer == null || peer.isEmpty()) {
			throw new ApiError(400, "请选择聊天对象");
		}
		List<JsonObject> chat = sorted(State.where("messages", m -> mine(m, me) && peer(m, me).equals(peer)));
		for (JsonObject message : chat) {
			if (unread(message, me)) {
				message.addProperty("is_read", true);
			}
		}
		return page(chat, call.intParam("last_id", Integer.MAX_VALUE), HISTORY_SIZE, me);
	}

	/** {user_type, last_id?}: the system notices to the teacher, as history; all count as read. */
	private static Object system(Call call) throws ApiError {
		String me = State.str(call.user(), "id");
		List<JsonObject> notices = sorted(State.where("messages",
				m -> State.str(m, "receive_user_id").equals(me) && State.str(m, "send_user_id").equals(SYSTEM_USER)));
		for (JsonObject notice : notices) {
			notice.addProperty("is_read", true);
		}
		return page(notices, call.intParam("last_id", Integer.MAX_VALUE), SYSTEM_SIZE, me);
	}

	/**
	 * An upload {receive_user_id, content_type text|voice|images, content, file, duration} to a
	 * parent: text needs content, voice and images a file (served back under /files/).
	 */
	private static Object send(Call call) throws ApiError {
		String me = State.str(call.user(), "id");
		String to = call.param("receive_user_id") == null ? "" : call.param("receive_user_id");
		JsonObject receiver = State.find("users", "id", to);
		if (receiver == null || !State.str(receiver, "user_type").equals("parent")) {
			throw new ApiError(400, "对方不存在");
		}
		String type = call.param("content_type") == null ? "" : call.param("content_type");
		String content = call.text("content");
		if (!type.equals("text") && !type.equals("voice") && !type.equals("images")) {
			throw new ApiError(400, "不支持的消息类型");
		}
		if (type.equals("text") && content.isEmpty()) {
			throw new ApiError(400, "请输入发送消息");
		}
		String url = call.fileUrl("file");
		if (!type.equals("text") && url == null) {
			throw new ApiError(400, "请选择要发送的文件");
		}
		JsonObject message = new JsonObject();
		message.addProperty("send_user_id", me);
		message.addProperty("receive_user_id", to);
		message.addProperty("content_type", type);
		message.addProperty("content", content);
		message.addProperty("file_url", type.equals("text") ? "" : url);
		message.addProperty("duration", type.equals("voice") ? call.param("duration") : "");
		store(message);
		call.info("发送成功");
		return null;
	}

	/**
	 * Keeps a message {send_user_id, receive_user_id, content_type, content, file_url?, duration?,
	 * order_sn?} as new and unread, and pushes it when it is for a teacher. Also the way a test
	 * adds a student's reply or a system notice.
	 */
	public static JsonObject store(JsonObject message) {
		synchronized (ApiServer.class) {
			message.addProperty("id", State.nextId("messages", "id"));
			message.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			message.addProperty("is_read", false);
			State.list("messages").add(message);
			JsonObject receiver = State.find("users", "id", State.str(message, "receive_user_id"));
			if (receiver != null && State.str(receiver, "user_type").equals("teacher")) {
				// the app makes the time text of a pushed message itself
				JsonObject push = item(message, State.str(receiver, "id"));
				push.remove("time_desc");
				JPushInterface.sendCustomMessage(State.str(receiver, "token"), push.toString());
			}
			return message;
		}
	}

	/** The messages before lastId, at most size of the newest of them, as {"list": [...]}. */
	private static JsonObject page(List<JsonObject> messages, long lastId, int size, String me) {
		List<JsonObject> before = new ArrayList<>();
		for (JsonObject message : messages) {
			if (id(message) < lastId) {
				before.add(message);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject message : before.subList(Math.max(0, before.size() - size), before.size())) {
			list.add(item(message, me));
		}
		return Call.whole(list);
	}

	/** A message as ChatItemBean / SystemItemBean read it, seen by user me. */
	private static JsonObject item(JsonObject message, String me) {
		String from = State.str(message, "send_user_id");
		JsonObject item = new JsonObject();
		item.addProperty("id", State.str(message, "id"));
		item.addProperty("user_id", from);
		item.addProperty("show_name", name(from));
		item.addProperty("image", image(from));
		item.addProperty("msg_type", SYSTEM_USER.equals(from) ? "system" : "chat");
		item.addProperty("content_type", State.str(message, "content_type"));
		item.addProperty("content", State.str(message, "content"));
		item.addProperty("file_url", State.str(message, "file_url"));
		item.addProperty("duration", State.str(message, "duration"));
		item.addProperty("order_sn", State.str(message, "order_sn"));
		item.addProperty("time", State.str(message, "time"));
		item.addProperty("time_desc", timeDesc(message));
		item.addProperty("status", 2);
		item.addProperty("self", from.equals(me));
		return item;
	}

	private static boolean mine(JsonObject message, String me) {
		return State.str(message, "send_user_id").equals(me) || State.str(message, "receive_user_id").equals(me);
	}

	private static String peer(JsonObject message, String me) {
		String from = State.str(message, "send_user_id");
		return from.equals(me) ? State.str(message, "receive_user_id") : from;
	}

	private static boolean unread(JsonObject message, String me) {
		return State.str(message, "receive_user_id").equals(me) && !message.get("is_read").getAsBoolean();
	}

	private static long id(JsonObject message) {
		return Long.parseLong(State.str(message, "id"));
	}

	private static List<JsonObject> sorted(List<JsonObject> messages) {
		messages.sort(Comparator.comparingLong(MessageRoutes::id));
		return messages;
	}

	private static String name(String userId) {
		if (SYSTEM_USER.equals(userId)) {
			return "系统消息";
		}
		JsonObject user = State.find("users", "id", userId);
		if (user == null) {
			return "";
		}
		return user.has("user_info") ? State.str(user.getAsJsonObject("user_info"), "nick_name") : State.str(user, "name");
	}

	private static String image(String userId) {
		JsonObject user = State.find("users", "id", userId);
		if (user == null) {
			return "";
		}
		return user.has("user_info") ? State.str(user.getAsJsonObject("user_info"), "image") : State.str(user, "image");
	}

	private static String preview(JsonObject message) {
		String content = State.str(message, "content");
		if (content.isEmpty() && State.str(message, "content_type").equals("images")) {
			return "[图片]";
		}
		return content;
	}

	private static String timeDesc(JsonObject message) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(Long.parseLong(State.str(message, "time")) * 1000));
	}

}
