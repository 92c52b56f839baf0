/*
 * Holds an integer id together with a display text, both publicly mutable.
 */
package com.torretro.brarolin.component.bean;

/**
 * 简单的id label combination
 */
public class IdTextPair {
    public int id;
    public String text;

    public IdTextPair(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
