/*
 * Holds the app-specific permission name for receiving cloud-to-device messages.
 */
package app.jalmenex.jobbkk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.jalmenex.jobbkk.permission.C2D_MESSAGE";
    }
}
