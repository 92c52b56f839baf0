/*
 * Maps group brarolin_sz to its route class; the key must match that class's path prefix and group
 * argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SuZhouProject implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("brarolin_sz", ARouter$$Group$$brarolin_sz.class);
  }
}
