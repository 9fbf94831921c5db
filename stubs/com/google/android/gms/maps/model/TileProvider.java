// Stand-in for com.google.android.gms.maps.model.TileProvider (play-services-maps is not served).
package com.google.android.gms.maps.model;

/** A source of map tiles; the stand-in map draws none, so no tile is ever asked for. */
public interface TileProvider {
}
