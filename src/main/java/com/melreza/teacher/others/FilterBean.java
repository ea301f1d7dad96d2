/*
 * Holds every filter choice for a teacher search in one Serializable object, so it can travel in
 * intent extras and saved instance state between the filter screens.
 */
package com.melreza.teacher.others;

import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.others.filter.price.PriceItem;
import com.melreza.teacher.others.filter.seniorty.SeniorityItem;
import com.melreza.teacher.others.filter.sex.SexFilterItem;
import com.melreza.teacher.others.filter.time.TimeFilterItem;
import com.melreza.teacher.others.filter.video.VideoFilterItem;
import com.melreza.teacher.others.filter.way.WayFilterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String keyword;
	
	public VideoFilterItem videoItem;
	
	public SexFilterItem sexItem;
	
	public ArrayList<AreaItemBean> areas;
	
	public ArrayList<IdentityItemBean> identities;
	
	public SeniorityItem seniorityItem;
	
	public ArrayList<WayFilterItem> ways;
	
	public ArrayList<TimeFilterItem> times;
	
	public PriceItem priceItem;
	
	/**
	 * Multi-choice lists start empty rather than null, so an empty list means no choice and code
	 * can iterate them directly. Single-choice fields start null, meaning no choice.
	 */
	public FilterBean() {
		areas = new ArrayList<AreaItemBean>();
		identities = new ArrayList<IdentityItemBean>();
		ways = new ArrayList<WayFilterItem>();
		times = new ArrayList<TimeFilterItem>();
	}
}
