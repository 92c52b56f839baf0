/*
 * Pairs a list of marker configs with the MarkerType they are shown as, and is built through the
 * nested Builder.
 */
package brarolin.dz.base.map.marker;

import java.util.List;

public class MarkerSet {

    private List<? extends MarkerConfig> options;

    private MarkerHelper.MarkerType type;


    public List<? extends MarkerConfig> getOptions() {
        return options;
    }

    public MarkerHelper.MarkerType getType() {
        // An unset type reads as _DEFAULT.
        return type == null ? MarkerHelper.MarkerType._DEFAULT : type;
    }

    public static class Builder {
        MarkerHelper.MarkerType type;
        List<? extends MarkerConfig> options;

        public Builder setType(MarkerHelper.MarkerType type) {
            this.type = type;
            return this;
        }

        /**
         * The list is kept by reference, not copied, so later changes to it show through in the
         * built set.
         */
        public Builder setOptions(List<? extends MarkerConfig> options) {
            this.options = options;
            return this;
        }

        public MarkerSet build() {
            return new MarkerSet(this);
        }
    }


    private MarkerSet(Builder builder) {
        if (builder != null) {
            this.options = builder.options;
            this.type = builder.type;
        }
    }


}
