/*
 * Categories of map markers; only ME draws above the rest, at z-index 1.
 */
package com.ixdevan.module.base.map.marker;

/**
 * 标记物的类别
 */
public enum MarkerType {
    _DEFAULT,
    CAR,
    START,
    END,
    ME;

    public int zIndex () {
        switch (this) {
            case ME:return 1;
            default:return 0;
        }
    }
}
