/*
 * Custom car grades ranked by weight; getWeightCarType picks the highest-ranked grade from a set
 * of requested grades, and comfort is the default.
 */
package brarolin.dz.business.common.ui;

import java.util.HashSet;

/**
 * @describe 判断若车型需求是定制型，则以这个枚举类型的最大权值为最后的车型
 */

public enum TailoredCarTypeEnum {

    /**
     * The weights are distinct, so the comparison in getWeightCarType never ties.
     */
    comfort(0, "舒适型"), commerce(1, "商务型"), luxury(2, "豪华型"), gb(4, "国宾型");


    /**
     * 车型权值
     */
    public int weight = 0;
    private String carName;

    TailoredCarTypeEnum(int i, String s) {
        weight = i;
        carName = s;
    }


    public static TailoredCarTypeEnum getDefault() {
        return comfort;
    }

    /**
     * Returns the member with the largest weight, so the set's iteration order does not change the
     * result; for example, {comfort, gb} gives gb. An empty set returns null.
     */
    public static TailoredCarTypeEnum getWeightCarType(HashSet<TailoredCarTypeEnum> tailoredCarTypeEnums) {
        TailoredCarTypeEnum tailoredCarTypeEnum = null;
        for (TailoredCarTypeEnum tc : tailoredCarTypeEnums) {
            if (tailoredCarTypeEnum == null) {
                tailoredCarTypeEnum = tc;
                continue;// 保存默认值
            }
            if (tc.weight > tailoredCarTypeEnum.weight) {// 如果权重小于解析的key的权重，则直接覆盖
                tailoredCarTypeEnum = tc;
            }
        }
        return tailoredCarTypeEnum;
    }

}
