/*
 * Interface with no members; implementing it only adds this type.
 */
package app.plugin.lifecycle;

public interface TagMarker {
}
