package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Flight part of an order detail. */
public class FlightBean implements Serializable {
}
