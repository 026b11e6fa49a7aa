/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.drarolor.witchland;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.drarolor.witchland.permission.C2D_MESSAGE";
    }
}
