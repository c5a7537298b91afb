package yaq;

// Stand-in for the Tencent GDT ad SDK: its native dispatcher; without the native library every call answers plainly (nothing, false, 0, null).
public class gdtadv {

    public static void getVresult(int id, int kind, Object... args) {
    }

    public static boolean getZresult(int id, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }

    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }
}
