// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps is not served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Remembers what a marker image was made from; nothing is drawn. */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
