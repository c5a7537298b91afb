/*
 * Has one abstract method, so a lambda taking a String can implement it.
 */
package app.plugin.api.event;

public interface EventListener {
    void onEvent(String event);
}
