/*
 * Carries a comma-separated string of area ids, the array split from it and a CityItemBean, with
 * the JSON keys area_ids and area_parent mapped onto the fields.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonIgnore;
import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

public class TeachAreaBean extends BasisBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonName(value = "area_ids")
	private String areaIds;
	@JsonIgnore
	private String[] areas;
	@JsonName(value = "area_parent")
	private CityItemBean city;

	public String getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
		// Splits on each call, so "3,5,8" gives three entries and "3,5," gives two, since split
		// drops trailing empty parts; a null argument throws NullPointerException.
		areas = areaIds.split(",");
	}

	public String[] getAreas() {
		return areas;
	}

	public void setAreas(String[] areas) {
		this.areas = areas;
	}

	public CityItemBean getCity() {
		return city;
	}

	public void setCity(CityItemBean city) {
		this.city = city;
	}

}
