/*
 * Three car-use modes, each carrying a fixed integer code returned by getValue.
 */
package brarolin.core;

/**
 * 用车模式类型
 */
public enum CXMode {
    TAXI(0),
    TAILORED(1),
    AIRPICK(2);

    private int value;

    CXMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
