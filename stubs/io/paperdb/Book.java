// Stand-in for the Paper key-value store's book (not served here): one java.io-serialized file per key.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {

    private final File mDir;

    Book(File dir) {
        mDir = dir;
    }

    private File file(String key) {
        return new File(mDir, key + ".pt");
    }

    public synchronized <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new PaperDbException("Couldn't read key " + key, e);
        }
    }

    public synchronized <T> Book write(String key, T value) {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new PaperDbException("Couldn't create Paper dir " + mDir);
        }
        File file = file(key);
        File tmp = new File(mDir, key + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            // Values go through java.io serialization, so they must be Serializable; Paper itself
            // serializes with Kryo and has no such need.
            out.writeObject(value);
        } catch (IOException e) {
            tmp.delete();
            throw new PaperDbException("Couldn't write key " + key, e);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new PaperDbException("Couldn't save key " + key);
        }
        return this;
    }
}
