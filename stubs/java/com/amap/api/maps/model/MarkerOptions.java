// Stand-in for the Amap maps SDK's MarkerOptions: what a new marker shows and where.
package com.amap.api.maps.model;

/**
 * Keeps only icon, position, title and snippet; Amap's MarkerOptions also sets anchor,
 * draggability and visibility.
 */
public class MarkerOptions {

    private BitmapDescriptor icon;

    private LatLng position;

    private String title;

    private String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
