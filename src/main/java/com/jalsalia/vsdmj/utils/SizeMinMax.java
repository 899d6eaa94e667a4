/*
 * Fixed lower and upper bounds for body measurements, grouped by sex and then into Min and Max
 * classes that share field names, so a bound reads as SizeMinMax.Female.Max.waist. Units are not
 * stated here.
 */
package com.jalsalia.vsdmj.utils;

public class SizeMinMax {
    /**
     * Male bounds use a single bust field, while Female splits it into upperbust and lowerbust, so
     * code that checks both sexes cannot share one field list.
     */
    public static class Male {
        public static class Min {
            /**
             * These are compile-time constants and get inlined where they are used, so callers
             * must be recompiled after any value changes.
             */
            public static final int height=150;
            public static final int weight=60;
            public static final int bust=100;
            public static final int waist=85;
            public static final int hipline=110;
            public static final int upperarm=30;
            public static final int thigh=20;
            public static final int foot=20;
            public static final int shoulder=45;
        }
        public static class Max {
            /**
             * Every Max value here is above its Min counterpart, e.g. height spans 150 to 220 and
             * foot 20 to 40.
             */
            public static final int height=220;
            public static final int weight=150;
            public static final int bust=180;
            public static final int waist=150;
            public static final int hipline=170;
            public static final int upperarm=100;
            public static final int thigh=100;
            public static final int foot=40;
            public static final int shoulder=70;
        }
    }

    public static class Female {
        public static class Min {
            public static final int height=150;
            public static final int weight=60;
            /**
             * The upper and lower bust ranges overlap (90 to 150 and 70 to 100), so these bounds
             * alone do not force upper above lower.
             */
            public static final int upperbust=90;
            public static final int lowerbust=70;
            public static final int waist=70;
            public static final int hipline=90;
            public static final int upperarm=20;
            public static final int thigh=20;
            public static final int foot=20;
            public static final int shoulder=35;
        }
        public static class Max {
            /**
             * Female height tops out at 200 against 220 for males, while both share the minimum of
             * 150.
             */
            public static final int height=200;
            public static final int weight=150;
            public static final int upperbust=150;   //上胸围
            public static final int lowerbust=100;   //下胸围
            public static final int waist=160;
            public static final int hipline=155;
            public static final int upperarm=100;
            public static final int thigh=100;
            public static final int foot=30;
            public static final int shoulder=50;
        }
    }
}
