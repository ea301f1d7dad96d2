/*
 * Holds one teaching-way option: an id, a display name, a description and a mutable selected flag
 * read by the adapter's ticks and the confirm step. It is Serializable so selected lists can be
 * passed in and returned through Intent extras. Equality looks only at the id.
 */
package com.melreza.teacher.others.filter.way;

import java.io.Serializable;

/**
 * 授课方式
 */
public class WayFilterItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	private String description;
	/**
	 * Not part of equals, so a selected item passed in still matches a fresh unselected one with
	 * the same id.
	 */
	private boolean selected;
	
	public WayFilterItem() {
		
	}
	
	public WayFilterItem(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof WayFilterItem) {
			WayFilterItem item = (WayFilterItem) obj;
			// Names, descriptions and the selected flag are ignored: ("1", "x", "y") equals ("1",
			// "老师上门", "1").
			if (id.equals(item.id)) {
				return true;
			}
		}
		return false;
	}
}
