// Stand-in for the Umeng social SDK: the content of a share.
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String title;
	private final String text;
	private final String targetUrl;
	private final String imageUrl;

	public SocializeEntity(String title, String text, String targetUrl, String imageUrl) {
		this.title = title;
		this.text = text;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
