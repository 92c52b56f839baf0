package brarolin.dz.business.core.model;

/** Event: an order was commented. */
public class CommentEvent {
}
