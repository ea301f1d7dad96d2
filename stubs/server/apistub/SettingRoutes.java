package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The me-centre's invitations and privacy switches, and the help articles: invitation codes
 * (invites.json), the invite share (invite_share.json), help pages (helps.json).
 */
final class SettingRoutes {

	/** Help pages per page when the app sends no pagesize. */
	private static final int HELP_PAGE_SIZE = 10;

	private SettingRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/set_invite_code", SettingRoutes::setInviteCode);
		routes.put("other/share_invite_enter", SettingRoutes::shareInvite);
		routes.put("teacher/set_is_show_realname", call -> setFlag(call, "show_real_name"));
		routes.put("user/set_is_search", call -> setFlag(call, "search_able"));
		routes.put("article/index", SettingRoutes::helpList);
		routes.put("article/detail", SettingRoutes::helpDetail);
	}

	/** {invite_code}: another teacher's or a promotion's code, set once per teacher. */
	private static Object setInviteCode(Call call) throws ApiError {
		JsonObject info = call.userInfo();
		if (!State.str(info, "invitation_code").isEmpty()) {
			throw new ApiError(400, "邀请码已设置，不能修改");
		}
		String code = call.text("invite_code");
		JsonObject invite = State.find("invites", "code", code);
		if (invite == null) {
			throw new ApiError(400, "邀请码不存在");
		}
		if (State.str(invite, "user_id").equals(State.str(info, "id"))) {
			throw new ApiError(400, "不能填写自己的邀请码");
		}
		info.addProperty("invitation_code", code);
		call.info("邀请码设置成功");
		return null;
	}

	/**
	 * {user_type}: the share of the teacher's own invitation code (made on the first ask):
	 * {title, content, url, image, qr_code}.
	 */
	private static Object shareInvite(Call call) throws ApiError {
		String userId = State.str(call.user(), "id");
		List<JsonObject> own = State.where("invites", invite -> State.str(invite, "user_id").equals(userId));
		String code;
		if (own.isEmpty()) {
			code = "T" + (1000 + Integer.parseInt(userId));
			JsonObject invite = new JsonObject();
			invite.addProperty("code", code);
			invite.addProperty("user_id", userId);
			State.list("invites").add(invite);
		} else {
			code = State.str(own.get(0), "code");
		}
		JsonObject share = State.object("invite_share").deepCopy();
		share.addProperty("content", String.format(State.str(share, "content"), code));
		share.addProperty("url", State.str(share, "url") + "?code=" + code);
		return share;
	}

	/** {status}: 1 on, 2 off. Only a teacher whose identity is verified can be found by search. */
	private static Object setFlag(Call call, String flag) throws ApiError {
		JsonObject info = call.userInfo();
		String status = String.valueOf(call.param("status"));
		if (!status.equals("1") && !status.equals("2")) {
			throw new ApiError(400, "参数错误");
		}
		if (flag.equals("search_able") && status.equals("1") && !info.get("credential").getAsBoolean()) {
			throw new ApiError(400, "通过身份认证后才能被家长搜索到");
		}
		info.addProperty(flag, status.equals("1"));
		call.info("设置成功");
		return null;
	}

	/** {type, page, pagesize}: the titles of that type's help pages, paged. */
	private static Object helpList(Call call) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject help : State.where("helps", help -> State.str(help, "type").equals(call.param("type")))) {
			JsonObject item = new JsonObject();
			item.add("id", help.get("id"));
			item.add("title", help.get("title"));
			list.add(item);
		}
		return Call.paged(list, call.page(), call.param("pagesize") == null ? HELP_PAGE_SIZE : call.pageSize());
	}

	/** {id}: one help page {id, title, content (HTML)}. */
	private static Object helpDetail(Call call) throws ApiError {
		JsonObject help = State.find("helps", "id", call.param("id"));
		if (help == null) {
			throw new ApiError(404, "文章不存在");
		}
		return help;
	}

}
