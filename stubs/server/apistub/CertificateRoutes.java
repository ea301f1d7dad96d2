package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The teacher's certificates: one row per type of credential_types.json (the first is the ID).
 * What the teacher uploaded is kept beside the user_info of its record in users.json, as
 * certificate_list: the rows (CertificateItemBean's keys, id = type id) that teacher/detail shows.
 * Status -1 not uploaded, 0 under review, 1 approved (locked), 2 refused.
 */
final class CertificateRoutes {

	private static final String ID_TYPE = "1";
	private static final String[] STATUS_NAMES = { "未上传", "审核中", "已认证", "未通过" };

	private CertificateRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/credentials_list", CertificateRoutes::list);
		routes.put("teacher/upload_cardid_photo", CertificateRoutes::uploadCard);
		routes.put("user/upload_credentials", CertificateRoutes::uploadPaper);
	}

	/** {list: a row per certificate type, tip}. */
	private static Object list(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonArray rows = new JsonArray();
		for (JsonElement type : State.list("credential_types")) {
			rows.add(row(user, type.getAsJsonObject()));
		}
		JsonObject result = Call.whole(rows);
		result.addProperty("tip", "证件审核通过后将在个人主页展示认证标识，身份认证为必填项。");
		return result;
	}

	/**
	 * {sort_id (1 ID card, 2 passport), realname, cardid, [file]}: the ID; a new photo is needed
	 * unless one was sent before. Refused once approved.
	 */
	private static Object uploadCard(Call call) throws ApiError {
		JsonObject user = call.user();
		JsonObject upload = upload(user, ID_TYPE);
		int sortId = call.intParam("sort_id", 0);
		String realName = call.text("realname");
		String cardId = call.text("cardid");
		if (sortId != 1 && sortId != 2) {
			throw new ApiError(400, "请选择证件类型");
		}
		if (realName.isEmpty()) {
			throw new ApiError(400, "请输入真实姓名");
		}
		if (!cardId.matches(sortId == 1 ? "\\d{17}[\\dXx]" : "[A-Za-z0-9]{5,17}")) {
			throw new ApiError(400, "证件号码格式不正确");
		}
		String url = call.fileUrl("file");
		if (url == null && State.str(upload, "file_url").isEmpty()) {
			throw new ApiError(400, "请选择上传证件图片");
		}
		upload.addProperty("sort_id", sortId);
		upload.addProperty("real_name", realName);
		upload.addProperty("card_id", cardId);
		if (url != null) {
			upload.addProperty("file_url", url);
		}
		upload.addProperty("status", 0);
		upload.addProperty("reason", "");
		call.info("提交成功，请等待审核");
		return row(user, type(ID_TYPE));
	}

	/** {type_id, file}: a certificate paper other than the ID. Refused once approved. */
	private static Object uploadPaper(Call call) throws ApiError {
		JsonObject user = call.user();
		String typeId = call.param("type_id");
		JsonObject type = type(typeId);
		if (ID_TYPE.equals(typeId)) {
			throw new ApiError(400, "身份认证请在身份认证页面上传");
		}
		String url = call.fileUrl("file");
		if (url == null) {
			throw new ApiError(400, "请选择证件照片");
		}
		JsonObject upload = upload(user, typeId);
		upload.addProperty("file_url", url);
		upload.addProperty("status", 0);
		upload.addProperty("reason", "");
		call.info("提交成功，请等待审核");
		return row(user, type);
	}

	private static JsonObject type(String id) throws ApiError {
		JsonObject type = State.find("credential_types", "id", id);
		if (type == null) {
			throw new ApiError(400, "未知的证件类型");
		}
		return type;
	}

	/** The teacher's row of a type, added (not uploaded) when missing; refused when approved. */
	private static JsonObject upload(JsonObject user, String typeId) throws ApiError {
		JsonArray uploads = ProfileRoutes.list(user, "certificate_list");
		JsonObject upload = State.find(uploads, "id", typeId);
		if (upload != null) {
			if (State.num(upload, "status") == 1) {
				throw new ApiError(400, "该证件已审核通过，不能修改");
			}
			return upload;
		}
		upload = new JsonObject();
		upload.addProperty("id", typeId);
		upload.addProperty("file_url", "");
		upload.addProperty("status", -1);
		uploads.add(upload);
		return upload;
	}

	/**
	 * What CertificateItemBean reads: the type with the teacher's row for it; the stored row gets
	 * the type's title and description and the status name.
	 */
	private static JsonObject row(JsonObject user, JsonObject type) {
		JsonObject row = State.find(ProfileRoutes.list(user, "certificate_list"), "id", State.str(type, "id"));
		if (row != null) {
			row.add("title", type.get("title"));
			row.add("desc", type.get("desc"));
			row.addProperty("status_name", STATUS_NAMES[(int) State.num(row, "status") + 1]);
			return row;
		}
		row = new JsonObject();
		row.add("id", type.get("id"));
		row.addProperty("sort_id", 0);
		row.add("title", type.get("title"));
		row.add("desc", type.get("desc"));
		row.addProperty("file_url", "");
		row.addProperty("status", -1);
		row.addProperty("status_name", STATUS_NAMES[0]);
		row.addProperty("real_name", "");
		row.addProperty("card_id", "");
		row.addProperty("reason", "");
		return row;
	}

}
