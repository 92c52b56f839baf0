/*
 * Maps service levels to codes that do not follow declaration order; for example, ECONOMICAL is 3.
 */
package brarolin.dz.business.common;

public enum TailoredTypeEnum {
    ECONOMICAL(3),
    PREMIUM(0),//标准
    QUALITY(4),
    BUSINESS(1),//商务
    LUXURY(2);//豪华
    public int code;

    TailoredTypeEnum(int i) {
        this.code = i;
    }
}
