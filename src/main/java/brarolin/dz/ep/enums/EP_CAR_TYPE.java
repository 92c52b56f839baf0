/*
 * Binds each constant to a fixed int code, returned by getType: 5, 7, 4 and 1.
 */
package brarolin.dz.ep.enums;

public enum EP_CAR_TYPE {
    TaxiFive(5),
    TaxiSeven(7),
    Gb(4),
    Business(1);

    private int type;

    EP_CAR_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
