/* Stand-in for Google Maps (play-services), which is not served: only what Detail calls. */
package com.google.android.gms.maps;

/** The map's controls and gestures, each on or off. */
public class UiSettings {
    boolean compass = true, rotateGestures = true, tiltGestures = true, zoomControls = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
