// Stand-in for the Amap maps SDK's CameraPosition: where the map looks (centre and zoom).
package com.amap.api.maps.model;

/**
 * Keeps only target and zoom, unlike Amap's CameraPosition, which also carries tilt and bearing.
 */
public class CameraPosition {

    public final LatLng target;

    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private LatLng target;

        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
