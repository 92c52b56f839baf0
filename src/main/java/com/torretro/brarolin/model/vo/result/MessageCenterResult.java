/*
 * Holds two timestamps as Strings and, unlike the other result beans here, does not extend
 * DZBaseResponse.
 */
package com.torretro.brarolin.model.vo.result;

public class MessageCenterResult {

    /**
     * noticeTime : 1509677932000
     * messageTime : 1509716630000
     */

    private String noticeTime;
    /**
     * The sample values are 13-digit numbers kept as text, so comparing them needs parsing to long
     * first.
     */
    private String messageTime;

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
}
