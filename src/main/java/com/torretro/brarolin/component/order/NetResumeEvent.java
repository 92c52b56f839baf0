/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.torretro.brarolin.component.order;

public class NetResumeEvent {

}
