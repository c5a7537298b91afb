/*
 * Makes a new random (version 4) UUID string on each call.
 */
package app.util;

import java.util.UUID;

public class RandomIds {

    public static String getRandomId() {
        return UUID.randomUUID().toString();
    }
}
