/*
 * Holds app-wide switches; HAS_AD is a mutable static flag that starts as true.
 */
package com.ixdetro.picasso;

public class Const {
    public static class PARAMS {
        public static boolean HAS_AD = true;
    }
}
