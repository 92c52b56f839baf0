/*
 * Has no fields or methods, so only the type of an instance carries meaning.
 */
package brarolin.dz.ep.component.event;

public class OrderCreateFailEvent {
}
