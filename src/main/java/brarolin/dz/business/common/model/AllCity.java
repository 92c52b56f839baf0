package brarolin.dz.business.common.model;

/**
 * 城市的封装，其实就是一个DCity
 */
public class AllCity extends DCity {
}
