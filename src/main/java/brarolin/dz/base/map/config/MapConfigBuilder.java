package brarolin.dz.base.map.config;

import brarolin.dz.base.map.MapConfig;

/** MapConfig's builder under the name the map screens import. */
public class MapConfigBuilder extends MapConfig.Builder {
}
