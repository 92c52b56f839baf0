package com.torretro.brarolin.component.event;

/** The order has been rated. */
public class OrderGradeEvent {
}
