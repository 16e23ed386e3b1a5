package org.android.datastore;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialized objects in the app's private files, one file a key.
 */
public class LocalStore {

	public static void putObject(String key, Serializable object, Context context) {
		// The key is the file name, so it must hold no path separator. A new save replaces the old
		// file, and failures are only printed.
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Returns null when nothing is stored under the key. */
	public static Object getObject(String key, Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
			return in.readObject();
		} catch (FileNotFoundException e) {
			// A missing file is the normal first-run case. Unreadable data also gives null, so
			// null does not tell the two apart.
			return null;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
