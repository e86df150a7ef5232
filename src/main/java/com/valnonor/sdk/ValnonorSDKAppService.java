/*
 * Keeps the current user, the device and the id strings in public static fields that any code
 * reads and writes directly.
 */
package com.valnonor.sdk;

/**
 * The signed-in user and device. They come from a sign-in service that is not part of this
 * tree, so they are plain static values the host may set; empty strings mean "not set".
 */
public class ValnonorSDKAppService {

    /**
     * Both holders are created when the class loads, so their fields start as empty strings rather
     * than null.
     */
    public static UserInfo userInfo = new UserInfo();
    public static DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * The ids likewise start empty rather than null.
     */
    public static String gameId = "";
    public static String agentId = "";
    public static String appId = "";

    /** The signed-in account and its sub-account ("trumpet") name. */
    public static class UserInfo {
        public String username = "";
        public String trumpetusername = "";
    }

    /** The device; imeil is used when the "imei" preference is empty. */
    public static class DeviceInfo {
        public String imeil = "";
    }
}
