// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: al is a
// RequestBody, made by a(type, file) or a(type, text) (RequestBody.create).
package com.e.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;

public class al {

	final RequestBody body;

	al(RequestBody body) {
		this.body = body;
	}

	public static al a(MediaType type, File file) {
		return new al(RequestBody.create(type, file));
	}

	public static al a(MediaType type, String content) {
		return new al(RequestBody.create(type, content));
	}
}
