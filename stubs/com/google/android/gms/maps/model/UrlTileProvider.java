// Stand-in for com.google.android.gms.maps.model.UrlTileProvider (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.net.URL;

/** Tiles of width x height pixels, fetched from the URL the subclass gives per tile. */
public abstract class UrlTileProvider implements TileProvider {
    /** The tile size in pixels; the stand-in map draws no tiles, so it is not kept. */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
