/*
 * Holds request headers as a name-to-value map, so adding an existing name replaces its value;
 * addHeader(HttpHeader) copies every entry of another set and ignores null.
 */
package com.belvebex.library.http;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class HttpHeader {
	
	private HashMap<String, String> headers = new HashMap<String, String>();
	
	public void addHeader(HttpHeader headers) {
		if (headers != null) {
			this.headers.putAll(headers.headers);
		}
	}
	
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}
	
	public void clear() {
		headers.clear();
	}
	
	public String getHeader(String name) {
		return headers.get(name);
	}
	
	/**
	 * Returns the map's live key view, so removing a name from it removes that header.
	 */
	public Set<String> nameSet() {
		return headers.keySet();
	}
	
	public void removeHeader(String name) {
		headers.remove(name);
	}
	
	public Collection<String> valueSet() {
		return headers.values();
	}
	
}
