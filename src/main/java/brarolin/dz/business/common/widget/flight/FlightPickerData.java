/*
 * Carries the flight list a picker shows, assembled through the nested Builder.
 */
package brarolin.dz.business.common.widget.flight;

import brarolin.dz.business.common.model.FlightInformation;

import java.util.List;

/**
 * 数据源
 */
public class FlightPickerData {

    /**
     * Public and mutable; FlightWheelAdapter reads this reference directly, and it stays null when
     * the builder never got flights.
     */
    public List<FlightInformation> flights;

    //对外提供一个私有的构造函数
    private FlightPickerData(Builder builder) {
        if (builder != null) {
            flights = builder.flights;
       }
    }

    //Builder模式
    public static class Builder{

        private List<FlightInformation> flights;

        /**
         * Keeps the list reference as given, without copying it.
         */
        public Builder setFlights(List<FlightInformation> flights) {
            this.flights = flights;
            return this;
        }

        public FlightPickerData build() {
            return new FlightPickerData(this);
        }

    }

}
