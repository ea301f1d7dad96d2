/*
 * Holds one video-filter option as an id, a display name and a description. It is Serializable so
 * it can travel as an Intent extra between the caller and the filter screen. Two items are equal
 * when their ids are equal, whatever their names or descriptions, which is how a returned item is
 * matched back to its row.
 */
package com.melreza.teacher.others.filter.video;

import java.io.Serializable;

/**
 * 是否有视频
 */
public class VideoFilterItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	private String description;
	
	public VideoFilterItem() {
		
	}
	
	public VideoFilterItem(String id, String name, String description) {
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
	
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof VideoFilterItem) {
			VideoFilterItem item = (VideoFilterItem) obj;
			// Only id is compared: an item built as ("2", "x", "y") equals the list's ("2", "有",
			// "1").
			if (id.equals(item.id)) {
				return true;
			}
		}
		return false;
	}
}
