// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: ap is a Response,
// h() its body, read through d() (the byte stream) and b() (the content length, -1 when unknown).
package com.e.a;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class ap {

	private final Response response;

	public ap(Response response) {
		this.response = response;
	}

	public Body h() {
		return new Body(response.body());
	}

	public static class Body {

		private final ResponseBody body;

		Body(ResponseBody body) {
			this.body = body;
		}

		public InputStream d() throws IOException {
			return body.byteStream();
		}

		public long b() throws IOException {
			return body.contentLength();
		}
	}
}
