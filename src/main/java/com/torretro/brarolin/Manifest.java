/*
 * Exposes one custom permission name as a compile-time string constant inside the nested
 * permission class.
 */
package com.torretro.brarolin;

public final class Manifest {
    public static final class permission {
        /** 自定义的权限  <br>
        Value: "com.torretro.brarolin.permission.JPUSH_MESSAGE"*/
        public static final java.lang.String JPUSH_MESSAGE="com.torretro.brarolin.permission.JPUSH_MESSAGE";
    }
}
