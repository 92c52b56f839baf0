/*
 * An empty class with no fields or methods of its own.
 */
package com.torretro.brarolin.model.vo.oldBean;

public class IncoiceBean2 {
}
