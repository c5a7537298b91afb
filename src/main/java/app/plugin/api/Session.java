/*
 * Declares nothing; it serves only as a type for references and parameters.
 */
package app.plugin.api;

public interface Session {
}
