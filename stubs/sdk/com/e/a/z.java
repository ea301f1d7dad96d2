// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: z is Headers,
// made by a(names and values) (Headers.of).
package com.e.a;

import com.squareup.okhttp.Headers;

public class z {

	final Headers headers;

	private z(Headers headers) {
		this.headers = headers;
	}

	public static z a(String... namesAndValues) {
		return new z(Headers.of(namesAndValues));
	}
}
