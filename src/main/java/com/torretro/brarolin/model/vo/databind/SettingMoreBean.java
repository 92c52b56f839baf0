/*
 * Serializable holder for a single version string set in the constructor.
 */
package com.torretro.brarolin.model.vo.databind;

import java.io.Serializable;

public class SettingMoreBean implements Serializable {

    public SettingMoreBean(String version) {
        this.version = version;
    }

    public String version;
}
