/*
 * Holds one shared, mutable Container whose debugMode any caller can read or set.
 */
package sdk.base.ad.request;

public class AdRequest {

    private static final Container container = new Container();

    public static Container getContainer() {
        return container;
    }

    public static class Container {
        public boolean debugMode;
    }
}
