/*
 * Has no setters, so the JSON parser writes these fields directly; an object or array under
 * resultData is kept as compact JSON text for a later parse.
 */
package com.melreza.teacher.basis;

/**
 * 描述：响应外层 {statusCode, statusInfo, resultData}，resultData 为结果数据的 JSON 文本
 */
public class BaseBean {

	private int statusCode;
	private String statusInfo;
	private String resultData;

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public String getResultData() {
		return resultData;
	}

}
