// Stand-in for the Umeng social SDK: the content of a share (its image is not kept).
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String title;
	private final String text;
	private final String targetUrl;

	public SocializeEntity(String title, String text, String targetUrl, String imageUrl) {
		this.title = title;
		this.text = text;
		this.targetUrl = targetUrl;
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
}
