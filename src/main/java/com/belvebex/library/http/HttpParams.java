package com.belvebex.library.http;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * The url, method, encoding and fields of one request. Fields keep their insertion order; values
 * are kept as text, except files, which are sent as file parts of an UPLOAD.
 */
public class HttpParams {
	
	public enum HttpMethod {
		GET, POST, UPLOAD, DOWNLOAD;
	}
	
	private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
	private String url;
	private HttpMethod httpMethod = HttpMethod.POST;
	private String encode;
	private File downloadFile;
	
	public HttpParams() {
	}
	
	public HttpParams(String url, HttpMethod httpMethod) {
		this.url = url;
		this.httpMethod = httpMethod;
	}
	
	public void put(String key, File value) {
		params.put(key, value);
	}
	
	/**
	 * Keeps the value's text (numbers, booleans, strings alike); a null value is kept as null and
	 * left out of the request.
	 */
	public void put(String key, Object value) {
		params.put(key, value == null ? null : String.valueOf(value));
	}
	
	public LinkedHashMap<String, Object> getParams() {
		return params;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}
	
	public String getEncode() {
		return encode;
	}
	
	public void setEncode(String encode) {
		this.encode = encode;
	}
	
	public File getDownloadFile() {
		return downloadFile;
	}
	
	public void setDownloadFile(File downloadFile) {
		this.downloadFile = downloadFile;
	}
	
}
