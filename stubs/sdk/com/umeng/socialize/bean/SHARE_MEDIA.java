// Stand-in for the Umeng social SDK: the platforms of the share panel (ids iv_weixin, iv_friend,
// iv_qq, iv_qzone, iv_sina_weibo, iv_tencent_weibo, iv_sms) and of the sign-in buttons.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS
}
