/*
 * Holds a list of subject-type items and a timeout value, and writes itself to, or reads itself
 * back from, one fixed file, data/type, under the app cache directory, which Android may clear
 * when storage runs low.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class SubjectTypeListBean extends BasisBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps files written earlier loadable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<SubjectTypeItemBean> list;
	private long timeout;

	public ArrayList<SubjectTypeItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<SubjectTypeItemBean> list) {
		this.list = list;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void save(Context context) {
		File dir = new File(context.getCacheDir().getPath() + "/data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ObjectStore.saveObject(dir.getAbsolutePath() + "/type", this);
	}

	public static SubjectTypeListBean read(Context context) {
		return (SubjectTypeListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/type");
	}

}
