/*
 * Declares an empty type; it has no fields or methods to fill.
 */
package brarolin.dz.ep.bean.user;

public class EPOrderBean {
}
