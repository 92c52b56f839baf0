package com.torretro.brarolin.model.vo.item;

/**
 * One car type of the car-type info answer. Its only caller (the airport order form) reads none
 * of its fields, so none are declared.
 */
public class CarTypeInfoBean {
}
