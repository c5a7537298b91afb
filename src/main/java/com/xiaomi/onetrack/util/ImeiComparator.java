package com.xiaomi.onetrack.util;

import java.util.Comparator;

// Orders device ids so that the same set always gives the same list.
public class ImeiComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
