/*
 * Declares no methods, so implementing it adds only a type.
 */
package app.plugin.lifecycle;

public interface Tagged {
}
