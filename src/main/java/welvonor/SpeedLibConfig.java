/*
 * Fixed build settings for the speed library; DEBUG parses the string "false", so it is always
 * false.
 */
package welvonor;

public final class SpeedLibConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.obrevex.speedlib";
    public static final String BUILD_TYPE = "release";
}
