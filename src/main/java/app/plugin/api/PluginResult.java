/*
 * Memberless interface; implementing it requires no code beyond the declaration.
 */
package app.plugin.api;

public interface PluginResult {
}
