/*
 * Carries unread counts for several message categories as int fields on a DZBaseResponse, each
 * with a plain getter and setter.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/**
 * The sample block lists its keys in a different order from the fields and has no entry for
 * feedbackCount, which reads 0 until set.
 */
public class MsgCountResultBean extends DZBaseResponse {

    /**
     * noticeCount : 22
     * messageCount : 22
     * couponsCount : 22
     * inviteFriend : 11
     * personalCenter : 33
     */

    private int noticeCount;
    /**
     * All counts are primitive int, so a count that was never set reads 0, the same as a real
     * zero; no range check is made.
     */
    private int messageCount;
    private int couponsCount;
    /**
     * 意见反馈未读消息
     */
    private int feedbackCount;
    /**
     * personalCenter and inviteFriend are counts too, 33 and 11 in the sample, despite names that
     * do not say so.
     */
    private int personalCenter;
    private int inviteFriend;

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public int getPersonalCenter() {
        return personalCenter;
    }

    public void setPersonalCenter(int personalCenter) {
        this.personalCenter = personalCenter;
    }

    public int getInviteFriend() {
        return inviteFriend;
    }

    public void setInviteFriend(int inviteFriend) {
        this.inviteFriend = inviteFriend;
    }
}
