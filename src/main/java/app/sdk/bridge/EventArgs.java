/*
 * Holds an int type code and the varargs array given to the constructor, stored as passed without
 * copying.
 */
package app.sdk.bridge;

public class EventArgs {

    public int type;
    public Object[] args;

    public EventArgs(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
