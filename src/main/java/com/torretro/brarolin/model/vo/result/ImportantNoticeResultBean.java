package com.torretro.brarolin.model.vo.result;

/** An important notice shown before calling a car. */
public class ImportantNoticeResultBean {
    private boolean open;
    private boolean force;
    private String title;
    private String text;
    private String confirmButtonText;
    private String closeButtonText;

    public boolean isOpen() {
        return open;
    }

    public boolean isForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public String getCloseButtonText() {
        return closeButtonText;
    }
}
