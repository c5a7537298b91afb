/*
 * Marker interface with no members, so implementing it adds no methods to a class.
 */
package app.download2;

public interface AdMarker {
}
