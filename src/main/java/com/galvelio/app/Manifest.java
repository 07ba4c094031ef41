/*
 * Holds the app's maps-receive permission name as a string constant.
 */
package com.galvelio.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.galvelio.app.permission.MAPS_RECEIVE";
    }
}
