/*
 * Shares one SimpleDateFormat per thread, created lazily on first get with DEFAULT_FORMAT, so
 * threads never share a format instance.
 */
package sj.hello_developer.util;

import java.text.SimpleDateFormat;

public interface ITimeFormat {
    String DEFAULT_FORMAT = "yy-MM-dd HH:mm:ss";
    ThreadLocal<SimpleDateFormat> threadFormat=new ThreadLocal(){
        @Override
        protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat(){
            return new SimpleDateFormat(DEFAULT_FORMAT);
        };

    };
}
