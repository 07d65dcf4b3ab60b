// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): how set() treats an existing document.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions(true);
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Fields given replace their values; fields not given stay; nested maps are merged the same way. */
    public static SetOptions merge() {
        return MERGE;
    }
}
