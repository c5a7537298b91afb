package app.sdk.ads.agent;

/**
 * Scope codes of an ad report.
 */
public class AdRequest {
    // The scope code of a splash ad (the code's own value is not in the tree; 1 is this build's)
    public static final int TYPE_SPLASH = 1;
}
