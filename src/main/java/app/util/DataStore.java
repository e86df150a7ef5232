/*
 * Loads the whole map from its file once, when the singleton is created with the application
 * context. Each put serializes the value to bytes, stores them in the map and rewrites the entire
 * file; remove rewrites it only when a key was present. Every public method is synchronized on the
 * instance, so the map and the file change for one caller at a time.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Key-value store of serializable objects (plans by name, and the plan-name list), kept in one
 * file of the app's private storage so that it survives a new process. Values are held
 * serialized, so get returns a copy: editing it does not edit the stored plan.
 */
public class DataStore {
    public static final String FILE_NAME = "plant_data_store";
    public static DataStore instance;

    public final File file;
    public HashMap<String, byte[]> values = new HashMap<>();

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new DataStore(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public DataStore(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, byte[]>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized Object get(String key) {
        byte[] data = values.get(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void put(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A value that is not Serializable fails this cast and is caught, so nothing is
                // stored or saved.
                out.writeObject((Serializable) value);
            }
            values.put(key, bytes.toByteArray());
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    /**
     * Whether a plan is stored under that name.
     */
    public synchronized boolean hasPlantName(String plantName) {
        return plantName != null && values.containsKey(plantName);
    }

    private void save() {
        // Writes the whole map each time, replacing the file's earlier contents.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
