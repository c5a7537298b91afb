/*
 * Interface without members; implementing it adds only this type.
 */
package app.plugin.lifecycle;

public interface Flagged {
}
