/*
 * Holds a public Class array, empty at first, that other code can read or replace.
 */
package com.velnoto.jml;

public class ClassListHolder {
    public Class[] clzz = new Class[0];
}
