package com.belvebex.library.json;

import java.util.LinkedHashMap;

/**
 * A parsed JSON object; keys keep their order. toString gives compact JSON text.
 */
public class JsonObject extends LinkedHashMap<String, Object> {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		JSON.write(out, this);
		return out.toString();
	}
}
