package com.torretro.brarolin.component.event;

/** A driver has taken the order. */
public class OrderOkEvent {
}
