/*
 * Three distinct int codes for locating in progress, success and failure; nothing else is defined.
 */
package brarolin.dz.business.common.model;

/**
 * 定位返回状态
 */

public class LocateState {
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
