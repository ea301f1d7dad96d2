/*
 * Holds the app's server endpoint strings, plus helpers that add a size suffix to an image URL and
 * return the default avatar drawable. Each endpoint constant is BASE_URL joined with a path when
 * the class loads. The image helpers add "!w<width>_h<height>.jpg" to the given URL. The two
 * dp-based overloads read BasisApp.instance, so that static must be set before they are called;
 * buildImageUrl takes pixel values and needs nothing else.
 */
package com.melreza.teacher.basis;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvebex.library.basis.gadget.DensityUtil;
import com.melreza.teacher.R;

public class ApiUrls {

	/**
	 * Builds a 100 dp by 100 dp variant by passing 100 through DensityUtil.dpToPx with
	 * BasisApp.instance for each side. For example, if dpToPx returns 300, "img/a.png" becomes
	 * "img/a.png!w300_h300.jpg".
	 */
	public static String getImageUrl(String url) {
		// A null url is appended as the text "null", so the result is never null.
		StringBuilder imageUrlBuilder = new StringBuilder();
		imageUrlBuilder.append(url);
		// Width and height are both computed from the same 100 dp value, so this overload asks for
		// a square image.
		imageUrlBuilder.append("!w")
				.append(DensityUtil.dpToPx(BasisApp.instance, 100));
		imageUrlBuilder.append("_h")
				.append(DensityUtil.dpToPx(BasisApp.instance, 100));
		// The ".jpg" suffix is added whatever extension the url already has.
		imageUrlBuilder.append(".jpg");
		return imageUrlBuilder.toString();
	}

	/**
	 * Same format as the one-argument form, but the caller gives the sizes in dp. Each is
	 * converted by dpToPx before buildImageUrl adds it. If dpToPx maps 50 to 100 and 80 to 160,
	 * the suffix is "!w100_h160.jpg".
	 */
	public static String getImageUrl(String url, int width, int height) {
		return buildImageUrl(url,
				DensityUtil.dpToPx(BasisApp.instance, width),
				DensityUtil.dpToPx(BasisApp.instance, height));
	}

	/**
	 * Writes width and height exactly as given, with no density conversion and no range check.
	 * Zero or negative values go straight into the suffix: ("p", 0, -1) gives "p!w0_h-1.jpg".
	 */
	public static String buildImageUrl(String url, int width, int height) {
		StringBuilder imageUrlBuilder = new StringBuilder();
		imageUrlBuilder.append(url);
		imageUrlBuilder.append("!w").append(width);
		imageUrlBuilder.append("_h").append(height);
		imageUrlBuilder.append(".jpg");
		return imageUrlBuilder.toString();
	}

	/**
	 * Root of every endpoint below. Each one is built by joining strings when the class loads, so
	 * changing this value moves all of them.
	 */
	public static final String BASE_URL = "http://api.tutor-app.example/";

	public static final String MOBILE_PHONE_KEY = "mobile_phone";
	public static final String PASSWORD_KEY = "password";

	public static final String USER_ID_KEY = "user_id";

	/**
	 * Loads img_default_avatar from the given Context's resources on each call. Any Context works,
	 * whatever the parameter is named.
	 */
	public static Drawable getDefaultAvatar(Context activity) {
		return activity.getResources().getDrawable(R.drawable.img_default_avatar);
	}

	/**
	 * Returns the same drawable resource as getDefaultAvatar, so the placeholder and the default
	 * avatar look the same.
	 */
	public static Drawable getPlaceholderAvatar(Context activity) {
		return activity.getResources().getDrawable(R.drawable.img_default_avatar);
	}

	/**
	 * Each endpoint is BASE_URL followed by a path such as "user/...", "teacher/..." or
	 * "order/...". The trailing slash on BASE_URL separates host from path, and none of the paths
	 * here starts with a slash of its own.
	 */
	public static final String LOADING_URL = BASE_URL + "other/loading";// 获取首页各个模块及启动界面信息
	public static final String HOME_URL = BASE_URL + "teacher/home";// 老师主页面
	public static final String TEACHER_LOGIN_URL = BASE_URL + "user/teacher_login";// 移动端老师登录
	public static final String SSO_LOGIN_URL = BASE_URL + "user/sso_login";// 第三方登录
	public static final String SSO_REGISTER_URL = BASE_URL + "user/sso_register";// 第三方注册
	public static final String SSO_BIND_URL = BASE_URL + "user/sso_bind";// 第三方绑定
	public static final String SSO_UNBIND_URL = BASE_URL + "user/sso_unbind";// 第三方解绑
	public static final String USER_INFO_URL = BASE_URL + "user/get_user_info";// 获取用户信息
	public static final String REGISTER_URL = BASE_URL + "user/register";// 用户注册
	public static final String FORGET_PASSWORD_URL = BASE_URL + "user/forget_password";// 忘记密码
	public static final String EDIT_PASSWORD_URL = BASE_URL + "user/edit_password";// 修改密码
	public static final String SET_INVITE_CODE_URL = BASE_URL + "user/set_invite_code";// 设置邀请码
	public static final String GET_SMS_CODE_URL = BASE_URL + "other/get_smscode";// 获取短信验证码
	public static final String CHECK_SMS_CODE_URL = BASE_URL + "other/check_smscode";// 检测短信验证码
	public static final String UPLOAD_HEAD_URL = BASE_URL + "user/upload_head";// 上传用户头像
	public static final String UPLOAD_HEAD_BG_URL = BASE_URL + "teacher/upload_head_bg";// 上传用户背景
	public static final String TEACHER_DETAIL_URL = BASE_URL + "teacher/detail";// 获取老师基本信息
	public static final String PHOTOS_LIST_URL = BASE_URL + "user/get_photos_list";// 礼仪照列表
	public static final String UPLOAD_PHOTOS_URL = BASE_URL + "user/upload_photos";// 上传礼仪照
	public static final String DEL_PHOTOS_URL = BASE_URL + "user/del_photos";// 删除礼仪照
	public static final String EDIT_INFO_URL = BASE_URL + "teacher/edit_info";// 编辑用户信息
	public static final String SET_CONTENT_URL = BASE_URL + "user/set_content";// 设置个人文字资料（一句话/我要说）
	public static final String ADD_SPECIALTY_URL = BASE_URL + "user/add_specialty";// 添加特长
	public static final String DEL_SPECIALTY_URL = BASE_URL + "user/del_specialty";// 删除特长
	public static final String RESULTS_LIST_URL = BASE_URL + "teacher/results_list";// 成绩列表（色块列表）
	public static final String DEL_RESULTS_URL = BASE_URL + "teacher/del_results";// 删除成绩
	public static final String PAST_LIST_URL = BASE_URL + "teacher/past_list";// 获取履历列表
	public static final String ADD_PAST_URL = BASE_URL + "teacher/add_past";// 添加履历
	public static final String EDIT_PAST_URL = BASE_URL + "teacher/edit_past";// 编辑履历
	public static final String DEL_PAST_URL = BASE_URL + "teacher/del_past";// 删除履历
	public static final String UPDATE_MOBILE_URL = BASE_URL + "user/update_mobile";// 更换手机号
	public static final String CREDENTIALS_LIST_URL = BASE_URL + "user/credentials_list";// 获取证件列表
	public static final String UPLOAD_CARDID_PHOTO_URL = BASE_URL + "teacher/upload_cardid_photo";// 上传老师证件
	public static final String UPLOAD_CREDENTIALS_URL = BASE_URL + "user/upload_credentials";// 上传老师证件
	public static final String SET_IS_SHOW_REALNAME_URL = BASE_URL + "teacher/set_is_show_realname";// 设置是否显示真名
	public static final String SET_IS_SEARCH_URL = BASE_URL + "user/set_is_search";// 设置是否允许用户搜索到
	public static final String GET_SUBJECT_URL = BASE_URL + "teacher/get_subject";// 获取老师科目/级别的列表
	public static final String DEL_SUBJECT_URL = BASE_URL + "teacher/del_subject";// 删除老师科目/级别
	public static final String SUBJECT_LEVEL_LIST_URL = BASE_URL + "other/get_subject_level_list";// 获取科目/级别的列表
	public static final String EDIT_SUBJECT_URL = BASE_URL + "teacher/edit_subject";// 编辑老师科目/级别
	public static final String GET_TEACHING_TIME_URL = BASE_URL + "teacher/get_teaching_time";// 获取授课时长
	public static final String SET_TEACHING_TIME_URL = BASE_URL + "teacher/set_teaching_time";// 设置授课时长
	public static final String GET_TEACHING_AREA_URL = BASE_URL + "teacher/get_teaching_area";// 获取老师授课区域列表
	public static final String BATCH_EDIT_AREA_URL = BASE_URL + "teacher/batch_edit_area";// 批量编辑老师授课区域
	public static final String BILL_LIST_URL = BASE_URL + "account/bill_list";// 获取老师账单记录
	public static final String MY_BANK_CARD_URL = BASE_URL + "account/my_bank_card";// 我的银行卡
	public static final String ADD_BANK_CARD_URL = BASE_URL + "account/add_bank_card";// 添加银行卡
	public static final String UNBIND_BANK_CARD_URL = BASE_URL + "account/unbind_bank_card";// 删除银行卡
	public static final String TAKE_OUT_URL = BASE_URL + "account/take_out";// 提现
	public static final String TEACHER_CREDIT_URL = BASE_URL + "comment/teacher_credit";// 获取老师的信用信息

	/**
	 * Order, course, search, messaging, lookup and article endpoints follow, built the same way.
	 */
	public static final String TEACHER_ORDER_LIST_URL = BASE_URL + "order/teacher_order_list";// 老师订单列表
	public static final String TEACHER_ORDER_DETAIL_URL = BASE_URL + "order/teacher_order_detail";// 老师订单详细
	public static final String ORDER_EDIT_INFO_URL = BASE_URL + "order/edit_info";// 修改订单信息
	public static final String ORDER_CANCEL_URL = BASE_URL + "order/cancel";// 老师取消订单
	public static final String FEEDBACK_SUBMIT_URL = BASE_URL + "feedback/submit";// 意见反馈
	public static final String ADD_COURSE_URL = BASE_URL + "order/add_course";// 添加课程
	public static final String EDIT_COURSE_URL = BASE_URL + "order/edit_course";// 编辑课程
	public static final String CANCEL_COURSE_URL = BASE_URL + "order/cancel_course";// 取消课程
	public static final String ORDER_SUBMIT_COMMENT_URL = BASE_URL + "comment/order_submit";// 提交订单评价
	public static final String COURSE_INDEX_URL = BASE_URL + "course/index";// 课程检索页面
	public static final String TEACHER_INDEX_URL = BASE_URL + "teacher/index";// 老师检索页面
	public static final String HOT_KEYWORD_URL = BASE_URL + "other/get_hot_keyword";// 检索热词栏位接口
	public static final String MESSAGE_INDEX_URL = BASE_URL + "message/index";// 消息首页接口
	public static final String CHAT_HISTORY_URL = BASE_URL + "chat/history";// 聊天记录接口
	public static final String CHAT_SEND_URL = BASE_URL + "chat/send";// 发送聊天消息接口
	public static final String SYSTEM_MESSAGE_URL = BASE_URL + "message/system";// 系统消息详细
	public static final String CITY_URL = BASE_URL + "other/get_city";// 获取城市列表
	public static final String AREA_LIST_URL = BASE_URL + "other/get_area_list";// 获取区域列表
	public static final String CHECK_UPDATE_URL = BASE_URL + "other/check_update";// 检测APP更新
	public static final String CATEGORY_URL = BASE_URL + "other/get_category";// 获取科目级别分级列表
	public static final String SHARE_INVITE_ENTER_URL = BASE_URL + "other/share_invite_enter";// 输入分享邀请码
	public static final String ARTICLE_INDEX_URL = BASE_URL + "article/index";// 文章列表
	public static final String ARTICLE_DETAIL_URL = BASE_URL + "article/detail";// 文章内容
	/**
	 * Points at a different path from ARTICLE_DETAIL_URL, even though their trailing comments
	 * match.
	 */
	public static final String ARTICLE_PAGE_URL = BASE_URL + "article/page";// 文章内容
	public static final String ADD_EDIT_RESULTS_URL = BASE_URL + "teacher/add_edit_results";// 添加/编辑成绩

}
