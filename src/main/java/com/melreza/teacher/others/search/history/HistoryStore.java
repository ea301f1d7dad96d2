/*
 * Keeps one process-wide list of recent search keywords, newest first, loaded lazily from a
 * serialized file under the app cache directory. Changes stay in memory until save is called.
 * clear drops both the list and the file.
 */
package com.melreza.teacher.others.search.history;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class HistoryStore implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static HistoryStore instance;
	
	public static HistoryStore getInstance(Context context) {
		// Only the first call reads the file. Later calls return the same object, whatever context
		// is passed.
		if (instance == null) {
			instance = HistoryStore.load(context);
		}
		
		return instance;
	}
	
	private ArrayList<String> keywords = new ArrayList<String>();
	
	public int size() {
		return keywords.size();
	}
	
	public String getKeyword(int index) {
		return keywords.get(index);
	}
	
	public void addKeyword(String keyword) {
		// Removing first keeps each keyword once and moves a repeat to the front: [a, b, c] plus b
		// gives [b, a, c].
		keywords.remove(keyword);
		keywords.add(0, keyword);
	}
	
	public void clear(Context context) {
		keywords.clear();
		ObjectStore.deleteObject(context.getCacheDir().getPath() + "/data/" + "history");
	}
	
	public static HistoryStore load(Context context) {
		HistoryStore store = (HistoryStore) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/" + "history");
		
		// When loadObject returns null, an empty store is used instead.
		return store == null ? new HistoryStore() : store;
	}
	
	public void save(Context context) {
		File file = new File(context.getCacheDir().getPath() + "/data/");
		// The data folder is created first so that the write has a directory to go into.
		if (!file.exists()) file.mkdirs();
		ObjectStore.saveObject(file.getAbsolutePath() + "/" + "history", this);
	}
}
