package com.tencent.ams.a.a.b;

import java.util.List;

// Stand-in for the Tencent AMS monitor SDK: one monitor entry (name, domain suffix, parameters, signature, separators).
public class b {

    public String a;
    public Domain b;
    public Signature c;
    public Params e;
    public String f;
    public String g;
    public String i;

    public static class Domain {
        public String a;
    }

    public static class Signature {
        public String b;
    }

    public static class Params {
        public List<a_2> a;
    }
}
