/*
 * The handset the game runs on.
 */
package unnamed;

public final class Device {
    /** The platform name the host reports. */
    public final String getId() {
        return System.getProperty("microedition.platform");
    }
}
