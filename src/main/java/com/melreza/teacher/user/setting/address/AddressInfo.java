/*
 * Serializable so it can travel as the "address" intent extra; toLatLng builds map coordinates in
 * latitude-then-longitude order.
 */
package com.melreza.teacher.user.setting.address;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * 常驻地址信息.
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String address;
	public double longitude;
	public double latitude;

	public LatLng toLatLng() {
		return new LatLng(latitude, longitude);
	}

}
