// Stand-in for com.google.android.gms.maps.model.TileOverlay (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.List;

/** A tile layer the stand-in GoogleMap keeps in its list until remove() or clear(). */
public final class TileOverlay {
    private final TileOverlayOptions options;
    private final List<TileOverlay> owner;
    private float transparency;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.options = options;
        this.owner = owner;
    }

    public TileProvider getTileProvider() {
        return options.getTileProvider();
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /** No tiles are drawn or cached by the stand-in, so there is nothing to drop. */
    public void clearTileCache() {
    }

    public void remove() {
        owner.remove(this);
    }
}
