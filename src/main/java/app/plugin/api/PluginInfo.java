/*
 * An interface with no methods, so any class can implement it freely.
 */
package app.plugin.api;

public interface PluginInfo {
}
