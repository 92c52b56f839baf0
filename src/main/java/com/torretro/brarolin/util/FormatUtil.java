/*
 * Maps null, an empty string, or the word null or NULL (ignoring surrounding spaces) to an empty
 * string, and returns any other input unchanged.
 */
package com.torretro.brarolin.util;

public class FormatUtil {

    // 判断是否为空,如果为空,返回空字符串
    public static String nullToEmpty(String in){
        if ( in == null || in == ""){
            in = "";
        } else {
            if (in.trim().equals("null") || in.trim().equals("NULL")){
                in = "";
            }
        }
        return in;
    }
}
