package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The teacher's photo album, two kinds (type certificates or teaching, the default) of at most
 * PHOTO_LIMIT photos each, kept beside the user_info of its record in users.json as photo_list
 * ({file_id, file_url, type}), which teacher/detail shows.
 */
final class AlbumRoutes {

	static final int PHOTO_LIMIT = 6;

	private AlbumRoutes() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/get_photos_list", AlbumRoutes::photos);
		routes.put("user/upload_photos", AlbumRoutes::upload);
		routes.put("user/del_photos", AlbumRoutes::delete);
	}

	/** {type}: {list: [{file_id, file_url}], upload_num_limit, upload_photos_desc}. */
	private static Object photos(Call call) throws ApiError {
		String type = type(call);
		JsonArray list = new JsonArray();
		for (JsonElement photo : ProfileRoutes.list(call.user(), "photo_list")) {
			if (typeOf(photo).equals(type)) {
				list.add(item(photo.getAsJsonObject()));
			}
		}
		JsonObject result = Call.whole(list);
		result.addProperty("upload_num_limit", PHOTO_LIMIT);
		result.addProperty("upload_photos_desc", ("teaching".equals(type) ? "教学相册展示您的授课环境和上课场景" : "证书相册展示您的各类证书")
				+ "，每类最多上传" + PHOTO_LIMIT + "张照片。");
		return result;
	}

	/** {type, file, [file_id]}: replaces the photo file_id, or adds one while under the limit. */
	private static Object upload(Call call) throws ApiError {
		JsonArray photos = ProfileRoutes.list(call.user(), "photo_list");
		String type = type(call);
		String url = call.fileUrl("file");
		if (url == null) {
			throw new ApiError(400, "请选择照片");
		}
		JsonObject photo;
		String fileId = call.param("file_id");
		if (fileId != null && !fileId.isEmpty()) {
			photo = ProfileRoutes.find(photos, "file_id", fileId, "该照片不存在");
		} else {
			int count = 0;
			for (JsonElement element : photos) {
				if (typeOf(element).equals(type)) {
					count++;
				}
			}
			if (count >= PHOTO_LIMIT) {
				throw new ApiError(400, "最多上传" + PHOTO_LIMIT + "张照片");
			}
			photo = new JsonObject();
			photo.addProperty("type", type);
			photos.add(photo);
		}
		photo.addProperty("file_id", State.nextId(photos, "file_id"));
		photo.addProperty("file_url", url);
		call.info("上传成功");
		return item(photo);
	}

	/** {file_id}. */
	private static Object delete(Call call) throws ApiError {
		JsonArray photos = ProfileRoutes.list(call.user(), "photo_list");
		photos.remove(ProfileRoutes.find(photos, "file_id", call.param("file_id"), "该照片不存在"));
		call.info("删除成功");
		return null;
	}

	private static String type(Call call) throws ApiError {
		String type = call.param("type");
		if (!"certificates".equals(type) && !"teaching".equals(type)) {
			throw new ApiError(400, "未知的相册类型");
		}
		return type;
	}

	private static String typeOf(JsonElement photo) {
		return State.str(photo.getAsJsonObject(), "type").equals("certificates") ? "certificates" : "teaching";
	}

	/** What PhotoItemBean reads. */
	private static JsonObject item(JsonObject photo) {
		JsonObject item = new JsonObject();
		item.add("file_id", photo.get("file_id"));
		item.add("file_url", photo.get("file_url"));
		return item;
	}

}
