/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package tormebex.kikaboni;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="tormebex.kikaboni.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="tormebex.kikaboni.permission.MAPS_RECEIVE";
    }
}
