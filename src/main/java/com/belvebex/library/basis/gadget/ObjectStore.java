package com.belvebex.library.basis.gadget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in a file by Java serialisation. The caller makes the folder.
 */
public final class ObjectStore {

	private ObjectStore() {
	}

	/**
	 * Writes the object to the path, replacing the file. Returns false when it can't be written.
	 */
	public static boolean saveObject(String path, Object object) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the object back; null for a missing or unreadable file.
	 */
	public static Object loadObject(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean deleteObject(String path) {
		return new File(path).delete();
	}

}
