package com.belvebex.library.json;

import java.util.ArrayList;

/**
 * A parsed JSON array. toString gives compact JSON text.
 */
public class JsonArray extends ArrayList<Object> {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		JSON.write(out, this);
		return out.toString();
	}
}
