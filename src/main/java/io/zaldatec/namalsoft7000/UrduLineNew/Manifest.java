/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package io.zaldatec.namalsoft7000.UrduLineNew;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "io.zaldatec.sampledev.UrduLineNew.permission.C2D_MESSAGE";
    }
}
