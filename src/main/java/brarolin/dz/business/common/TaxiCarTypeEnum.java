/*
 * Maps taxi car-type options to the codes 5, 7 and 12.
 */
package brarolin.dz.business.common;

public enum TaxiCarTypeEnum {
    five(5),
    seven(7),
    both(12)
    ;
    public int carType;

    TaxiCarTypeEnum(int i) {
        this.carType = i;
    }
}
