// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: af is a
// MultipartBuilder (e = FORM, a(type) = type, a(headers, body) = addPart, a() = build).
package com.e.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;

public class af {

	public static final MediaType e = MultipartBuilder.FORM;

	private final MultipartBuilder builder = new MultipartBuilder();

	public af a(MediaType type) {
		builder.type(type);
		return this;
	}

	public af a(z headers, al body) {
		builder.addPart(headers.headers, body.body);
		return this;
	}

	public al a() {
		return new al(builder.build());
	}
}
