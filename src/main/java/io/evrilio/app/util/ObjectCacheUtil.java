package io.evrilio.app.util;

import io.evrilio.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's private files, one file per key.
 */
public class ObjectCacheUtil {
    private static File file(String key) {
        return new File(App.getInstance().getFilesDir(), "cache_" + key);
    }

    public static void saveObject(String key, Object value) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        }
    }

    /**
     * The object saved under the key, or null when there is none.
     */
    public static Object readObject(String key) throws IOException, ClassNotFoundException {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
