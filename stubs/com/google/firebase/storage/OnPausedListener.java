// Stands in for Firebase's storage OnPausedListener (local uploads never pause).
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
