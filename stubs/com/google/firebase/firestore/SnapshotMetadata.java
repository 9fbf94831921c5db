// Stands in for Firebase's SnapshotMetadata: local snapshots never come from a cache of a server.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    public boolean isFromCache() {
        // Always false here, whereas Firestore reports true for cached snapshots.
        return false;
    }
}
