/*
 * Holds three key-name constants, each equal to its own field name.
 */
package app.assets.loader;

/**
 * 存储键名
 */
public class ObfuscatedStrings {
    public static final String textFive = "textFive";
    public static final String textSix = "textSix";
    public static final String textSeven = "textSeven";
}
