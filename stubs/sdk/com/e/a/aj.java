// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: aj is a Request,
// its nested a_2 a Request.Builder.
package com.e.a;

import com.squareup.okhttp.Request;

public class aj {

	public final Request request;

	aj(Request request) {
		this.request = request;
	}

	public static class a_2 {

		private final Request.Builder builder = new Request.Builder();

		public a_2 a(String url) {
			builder.url(url);
			return this;
		}

		public a_2 a(String name, String value) {
			builder.addHeader(name, value);
			return this;
		}

		public a_2 a(al body) {
			builder.post(body.body);
			return this;
		}

		public aj d() {
			return new aj(builder.build());
		}
	}
}
