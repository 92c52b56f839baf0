/*
 * Three plain constants, with no fields or methods.
 */
package brarolin.dz.ep.enums;

/**
 * 拉动时枚举
 */
public enum PullStatus {
    NORMAL,
    UP,
    DOWN
}
