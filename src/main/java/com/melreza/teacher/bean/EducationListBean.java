/*
 * Holds the education options and an expiry time, and caches the object in the app cache as
 * data/education through save and the static read.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：学历列表实体类
 */
public class EducationListBean extends BasisBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<EducationItemBean> list;
	private long timeOut;

	public ArrayList<EducationItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<EducationItemBean> list) {
		this.list = list;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		// One day in milliseconds, 86,400,000, fits in int; the stored value is the argument plus
		// a day, so setTimeOut(1000) stores 86,401,000 and passing getTimeOut back in adds a
		// second day.
		long dayMilli = 24 * 60 * 60 * 1000;
		this.timeOut = dayMilli + timeOut;
	}
	
	/**
	 * 保存数据
	 */
	public void save(Context context) {
		File dir = new File(context.getCacheDir().getPath() + "/data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ObjectStore.saveObject(dir.getAbsolutePath() + "/education", this);
	}
	
	public static EducationListBean read(Context context) {
		return (EducationListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/education");
	}

}
