package com.torretro.brarolin.component.event;

/** The order's added services changed. */
public class ServiceOrderEvent {
}
