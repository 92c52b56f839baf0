package com.torretro.brarolin.component.event;

/** The driver has picked the passenger up. */
public class PickPassengerEvent {
}
