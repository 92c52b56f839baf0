/*
 * Carries one push message between Android components as a Parcelable: a source code, an extras
 * string, log-task details, a message id and an operation code. The Parcel constructor and
 * writeToParcel list the fields in one shared order, and that order differs from the declaration
 * order: source, extras, logTaskId, logDate, logUseDb, isLogPullMessage, messageId, operation. A
 * mismatch between the two would shift every later read, so an int slot could be read as a string.
 * There is no readFromParcel, so decoding goes through CREATOR and the Parcel constructor.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DZPushMessage implements Parcelable {

    public DZPushMessage() {
    }

    /**
     * Reads values back in writeToParcel's order. A string written as null comes back as null.
     */
    protected DZPushMessage(Parcel in) {
        source = in.readInt();
        extras = in.readString();
        logTaskId = in.readString();
        logDate = in.readString();
        logUseDb = in.readInt();
        isLogPullMessage = in.readInt();
        messageId = in.readString();
        operation = in.readInt();
    }


    /**
     * operation and isLogPullMessage start at 0. The string fields stay null until set, and
     * toString prints them as 'null'.
     */
    private int operation = 0;
    private int isLogPullMessage = 0;
    private String messageId; // 消息ID
    private int source;
    private String extras; // 附加字段
    private String logTaskId; // 日志任务id
    private String logDate;
    private int logUseDb;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getIsLogPullMessage() {
        return isLogPullMessage;
    }

    public void setIsLogPullMessage(int isLogPullMessage) {
        this.isLogPullMessage = isLogPullMessage;
    }

    public String getLogTaskId() {
        return logTaskId;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setLogTaskId(String logTaskId) {
        this.logTaskId = logTaskId;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public int getLogUseDb() {
        return logUseDb;
    }

    public void setLogUseDb(int logUseDb) {
        this.logUseDb = logUseDb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeString(extras);
        dest.writeString(logTaskId);
        dest.writeString(logDate);
        dest.writeInt(logUseDb);
        dest.writeInt(isLogPullMessage);
        dest.writeString(messageId);
        dest.writeInt(operation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery looks up this static field by name to rebuild instances. newArray
     * only allocates an array of null slots.
     */
    public static final Creator<DZPushMessage> CREATOR = new Creator<DZPushMessage>() {
        @Override
        public DZPushMessage createFromParcel(Parcel source) {
            return new DZPushMessage(source);
        }

        @Override
        public DZPushMessage[] newArray(int size) {
            return new DZPushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "DZPushMessage{" +
                "operation=" + operation +
                ", isLogPullMessage=" + isLogPullMessage +
                ", messageId='" + messageId + '\'' +
                ", source=" + source +
                ", extras='" + extras + '\'' +
                ", logTaskId='" + logTaskId + '\'' +
                ", logDate='" + logDate + '\'' +
                ", logUseDb=" + logUseDb +
                '}';
    }
}
