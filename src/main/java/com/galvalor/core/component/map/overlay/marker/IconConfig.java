package com.galvalor.core.component.map.overlay.marker;

import com.amap.api.maps.model.BitmapDescriptor;

/** Icon settings for a map marker overlay. */
public class IconConfig {
    private BitmapDescriptor icon;

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public static class Builder {
        private final IconConfig config = new IconConfig();

        public Builder setIcon(BitmapDescriptor icon) {
            config.icon = icon;
            return this;
        }

        public IconConfig build() {
            return config;
        }
    }
}
