/*
 * Turns null, or text that trims to null or NULL, into an empty string; any other input is
 * returned untrimmed.
 */
package com.torretro.dazhongwl.utils;

public class FormatUtil {
   public static String Formatstring(String string){
        if(string!=null&&string!=""){
            if(string.trim().equals("null")||string.trim().equals("NULL")){
                string="";
            }
        }else{
            string="";
        }


       return string;
    }


}
