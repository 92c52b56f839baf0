package com.torretro.brarolin.util;

/** Pull-to-refresh direction of a list: none, loading more (UP) or refreshing (DOWN). */
public enum PullStatus {
    NORMAL,
    UP,
    DOWN
}
