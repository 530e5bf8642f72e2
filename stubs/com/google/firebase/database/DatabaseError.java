package com.google.firebase.database;

/** Stand-in for Firebase's database error: why the data could not be read. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
