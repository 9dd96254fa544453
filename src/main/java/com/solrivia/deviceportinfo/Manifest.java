/*
 * Holds the app's own permission names as string constants inside a nested permission class, so
 * code can refer to them without repeating the literals.
 */
package com.solrivia.deviceportinfo;

public final class Manifest {

    public static final class permission {
        /**
         * Permission for Urban Airship GCM.
         */
        public static final String UA_DATA = "com.solrivia.deviceportinfo.permission.UA_DATA";
        public static final String C2D_MESSAGE = "com.solrivia.deviceportinfo.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.solrivia.deviceportinfo.permission.RECEIVE_ADM_MESSAGE";

    }

}
