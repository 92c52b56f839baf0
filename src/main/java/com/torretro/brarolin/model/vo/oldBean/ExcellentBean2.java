package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** One coupon of ExcellentBean's list; no caller reads a field of it. */
public class ExcellentBean2 implements Serializable {
}
