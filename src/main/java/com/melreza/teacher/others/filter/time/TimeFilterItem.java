/*
 * Serializable weekday option carried in the "timeList" extra, holding an id, a display name, a
 * sortOrder string and a selected flag. The flag is the selection state itself: the adapter reads
 * it to draw ticks, the click listener flips it, and the activity collects the flagged items on
 * confirm. Equality uses only the id.
 */
package com.melreza.teacher.others.filter.time;

import java.io.Serializable;

public class TimeFilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String sortOrder;

	/**
	 * Defaults to false and travels with the object when it is serialized, so a returned list
	 * keeps its entries flagged.
	 */
	private boolean selected;

	public TimeFilterItem() {
		super();
	}

	public TimeFilterItem(String i, String n, String s) {
		this.id = i;
		this.name = n;
		this.sortOrder = s;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return sortOrder
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder
	 *            要设置的 sortOrder
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @return selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            要设置的 selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof TimeFilterItem) {
			TimeFilterItem t = (TimeFilterItem) o;
			// name, sortOrder and selected are ignored, so a selected copy equals an unselected
			// item with the same id; a null id on this side throws NullPointerException.
			if (id.equals(t.id)) {
				return true;
			}
		}
		return false;
	}

}
