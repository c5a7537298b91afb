/*
 * Declares no members; implementing it adds a type and no obligations.
 */
package app.plugin.api;

public interface PluginHost {
}
