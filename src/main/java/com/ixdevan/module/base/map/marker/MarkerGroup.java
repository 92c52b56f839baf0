/*
 * Pairs a list of marker options with a MarkerType, built through MarkerGroupBuilder.
 */
package com.ixdevan.module.base.map.marker;

import java.util.List;

public class MarkerGroup {
    /**
     * Holds the builder's list itself, so later changes to that list show here.
     */
    private List<? extends MarkerOptionsWrapper> options;
    private MarkerType type;

    public List<? extends MarkerOptionsWrapper> getOptions() {
        return options;
    }

    public MarkerType getType() {
        // A group built without a type reads as _DEFAULT instead of null.
        return type == null ? MarkerType._DEFAULT : type;
    }

    private MarkerGroup(MarkerGroupBuilder builder) {
        if (builder == null) {
            return;
        }
        options = builder.options;
        type = builder.type;
    }

    public static class MarkerGroupBuilder{
        List<? extends MarkerOptionsWrapper> options;
        MarkerType type;

        public MarkerGroupBuilder setType(MarkerType type) {
            this.type = type;
            return this;
        }

        public MarkerGroupBuilder setOptions(List<? extends MarkerOptionsWrapper> options) {
            this.options = options;
            return this;
        }

        public MarkerGroup build() {
            return new MarkerGroup(this);
        }
    }
}
