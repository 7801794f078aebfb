/*
 * Holds two permission name strings as constants, grouped under the nested class permission.
 */
package com.telvalio.TelvaLio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telvalio.TelvaLio.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.example.map.permission.MAPS_RECEIVE";
    }
}
