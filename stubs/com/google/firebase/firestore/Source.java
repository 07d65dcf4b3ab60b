// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): where a read is served from.
package com.google.firebase.firestore;

/** The store lives in this JVM, so the server and the local cache hold the same documents. */
public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
