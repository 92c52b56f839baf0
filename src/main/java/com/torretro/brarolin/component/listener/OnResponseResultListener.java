/*
 * Callback that receives a response as one string; GetUrlPostData parses it as JSON.
 */
package com.torretro.brarolin.component.listener;

public interface OnResponseResultListener {
    void onResponseReceived(String str);
}
