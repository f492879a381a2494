// Stand-in for Firebase Realtime Database: serves a read-only tree from the JSON file named by the
// system property "firebase.database.file" (sample: stubs/firebase-database.json); without it, listeners get onCancelled.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
