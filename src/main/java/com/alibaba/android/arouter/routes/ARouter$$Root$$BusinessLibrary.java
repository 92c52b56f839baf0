/*
 * Maps the brarolin_base and brarolin_business group names to the classes holding their routes;
 * each key must match the group string those classes pass to RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$BusinessLibrary implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("brarolin_base", ARouter$$Group$$brarolin_base.class);
    routes.put("brarolin_business", ARouter$$Group$$brarolin_business.class);
  }
}
