/*
 * Deprecated marker interface with no members for implementers to provide.
 */
package legacy;

@Deprecated
public interface LegacyMarker {
}
