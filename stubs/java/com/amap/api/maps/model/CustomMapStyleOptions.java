// Stand-in for AMap's CustomMapStyleOptions: custom map style data, accepted.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {

    public CustomMapStyleOptions setStyleData(byte[] data) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] data) {
        return this;
    }
}
