/*
 * Declares an empty class with no fields or methods.
 */
package brarolin.dz.business.core.model;

public class ModelPlaceholder {
}
