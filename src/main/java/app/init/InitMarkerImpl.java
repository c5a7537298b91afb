/*
 * Empty implementation of InitManager.InitMarker, with no state or behavior.
 */
package app.init;

public class InitMarkerImpl implements InitManager.InitMarker {
}
