// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker the stand-in GoogleMap keeps in its list until remove() or clear(). */
public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private final List<Marker> owner;
    private LatLng position;

    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Where a drag leaves the marker. */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Title, snippet and the rest stay as given in the options; no setters change them.
     */
    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void remove() {
        owner.remove(this);
    }
}
