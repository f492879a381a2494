// Stand-in for Firebase Realtime Database: serves a read-only tree from the JSON file named by the
// system property "firebase.database.file" (sample: stubs/firebase-database.json); without it, listeners get onCancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
