/*
 * Holds two custom permission names, each prefixed with the app package, as string constants in a
 * nested class.
 */
package tormebex.brownbear;

public final class Manifest {
    public static final class permission {
        @SuppressWarnings("hiding")
        public static final java.lang.String C2D_MESSAGE = "tormebex.brownbear.permission.C2D_MESSAGE";
        @SuppressWarnings("hiding")
        public static final java.lang.String MAPS_RECEIVE = "tormebex.brownbear.permission.MAPS_RECEIVE";
        public permission() {
        }
    }
    public Manifest() {
    }
}
