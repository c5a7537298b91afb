/*
 * Empty interface with no members, so implementers gain only this type.
 */
package app.plugin.api;

public interface PluginBase {
}
