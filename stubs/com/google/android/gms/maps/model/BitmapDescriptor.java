/* Stand-in for Google Maps (play-services), which is not served: only what Detail calls. */
package com.google.android.gms.maps.model;

/** A marker's image: the drawable resource it was made from. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
