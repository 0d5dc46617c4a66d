/*
 * Holds app-wide constants: the remote config address, the default developer name and contact, the
 * audio file extensions and folder, and two integer settings for the splash and rotation.
 */
package com.mivorio.dev540689.app525669;

public class Config {

    /**
     * Online config URL.
     */
    public static final String ONLINE_LINK = "https://config.example/app-config/app525669.json";

    /**
     * Developer name and contact email.
     */
    public static final String DEFAULT_DEVELOPER_NAME = "sample+dev+studio";
    public static final String DEFAULT_CONTACT_EMAIL = "contact@mail.example";

    public static String AmR = ".amr";
    public static String Mp3 = ".mp3";
    public static String AUDIO_FOLDER = "player/";

    public static int SPLASH_TIME = 2;
    public static int rotateSpeed = 25000;
}
