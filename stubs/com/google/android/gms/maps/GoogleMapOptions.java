/* Stand-in for Google Maps (play-services), which is not served: only what Detail calls. */
package com.google.android.gms.maps;

/** Options for a map; Detail sets none. */
public class GoogleMapOptions {
}
