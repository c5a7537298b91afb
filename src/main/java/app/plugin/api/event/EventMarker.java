/*
 * Empty interface; implementing it adds only this type, with no methods.
 */
package app.plugin.api.event;

public interface EventMarker {
}
