/*
 * A mutable holder of two ints, readable through public fields or getters.
 */
package app.assets.loader;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int a, int b) {
        first = a;
        second = b;
    }




    public int getSecond(){
        return second;
    }



    public int getFirst(){
        return first;
    }


}
