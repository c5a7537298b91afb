/*
 * Declares a reset with no arguments and three boolean methods, one taking a String and one taking
 * a flag with two URLs.
 */
package app.plugin.lifecycle;

public interface ResultChecker {
    boolean isReady();
    void reset();

    boolean isAllowed(String result);
    boolean check(boolean status, String url, String resultUrl);
}
