/*
 * A callback with one check, isEnabled, that answers whether a switch is on.
 */
package sdk.callback;

public interface FlagChecker {
    boolean isEnabled();
}
