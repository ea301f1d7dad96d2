// Small adapter over OkHttp 2.7.5 for the obfuscated names EntityFactory calls: x is a
// FormEncodingBuilder (a = add, a() = build).
package com.e.a;

import com.squareup.okhttp.FormEncodingBuilder;

public class x {

	private final FormEncodingBuilder builder = new FormEncodingBuilder();

	public x a(String name, String value) {
		builder.add(name, value);
		return this;
	}

	public al a() {
		return new al(builder.build());
	}
}
