/*
 * Marker type that adds no members of its own to ActivityBridge.
 */
package ads.base.agent;

public interface  DefaultChannelListener extends ActivityBridge{
}
