package com.torretro.brarolin.suzhou.bean;

import java.io.Serializable;

/** The dialog title and text that a Suzhou answer carries. */
public class DialogBean implements Serializable {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
