package ads.base.agent;

/**
 * The kind of ad a detail report is about.
 */
public enum AdType {
    BANNER
}
