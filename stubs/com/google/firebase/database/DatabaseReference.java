// Stand-in for Firebase Realtime Database: serves a read-only tree from the JSON file named by the
// system property "firebase.database.file" (sample: stubs/firebase-database.json); without it, listeners get onCancelled.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Accepts any name unchecked, unlike Firebase, which throws on '.', '#', '$', '[' or ']' in a
     * key.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Reads once and calls the listener once, unlike Firebase, which calls onDataChange again
     * after each later change until the listener is removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value;
            try {
                value = read();
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            listener.onDataChange(new DataSnapshot(value));
        });
        return listener;
    }

    private Object read() throws Exception {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            throw new IllegalStateException("no database: set firebase.database.file");
        }
        Object node = new JSONTokener(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).nextValue();
        for (String key : path.split("/")) {
            if (key.isEmpty() || node == null) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key)
                    : node instanceof JSONArray ? ((JSONArray) node).opt(Integer.parseInt(key)) : null;
        }
        return toValue(node);
    }

    private static Object toValue(Object node) {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) node).opt(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(toValue(((JSONArray) node).opt(i)));
            }
            return list;
        }
        return node == JSONObject.NULL ? null : node;
    }
}
