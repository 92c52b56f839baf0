/*
 * Registers one group, brarolin_cx, for the app module; the key must equal the /brarolin_cx/
 * prefix of the paths that class stores.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("brarolin_cx", ARouter$$Group$$brarolin_cx.class);
  }
}
