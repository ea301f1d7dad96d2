/*
 * Serializable option that is passed between activities in an Intent extra and holds an id, a
 * display name and a parentId. Two items are equal when their ids match, which lets indexOf find
 * the list entry for a copy that has come back through an Intent.
 */
package com.melreza.teacher.others.filter.sex;

import java.io.Serializable;

public class SexFilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String parentId;

	public SexFilterItem() {
		super();
	}

	public SexFilterItem(String i, String n, String p) {
		this.id = i;
		this.name = n;
		this.parentId = p;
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
	 * @return parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @param parentId
	 *            要设置的 parentId
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof SexFilterItem) {
			SexFilterItem t = (SexFilterItem) o;
			// Only id is compared, so name and parentId are ignored; a null id on this side throws
			// NullPointerException.
			if (id.equals(t.id)) {
				return true;
			}
		}
		return false;
	}

}
