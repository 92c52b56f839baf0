/*
 * Registers four activity routes under the brarolin_sz group, which ARouter$$Root$$SuZhouProject
 * maps to this class. Each key is the route's path and begins with /brarolin_sz/, and each
 * RouteMeta carries that same path and the group name, so every entry agrees with the table that
 * holds it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torretro.brarolin.suzhou.activity.CallTaxiActivity;
import com.torretro.brarolin.suzhou.activity.MovingCarActivity;
import com.torretro.brarolin.suzhou.activity.OrderDetailActivity;
import com.torretro.brarolin.suzhou.activity.SearchCarActivity;

import java.util.Map;

public class ARouter$$Group$$brarolin_sz implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry with the same key, so a new route with an existing path
    // silently drops the old one.
    atlas.put("/brarolin_sz/call_taxi", RouteMeta.build(RouteType.ACTIVITY, CallTaxiActivity.class, "/brarolin_sz/call_taxi", "brarolin_sz", null, -1, -2147483648));
    // This is the suzhou.activity MovingCarActivity, not the one under
    // /brarolin_cx/moving_car; callers choose between them only by path.
    atlas.put("/brarolin_sz/moving_car", RouteMeta.build(RouteType.ACTIVITY, MovingCarActivity.class, "/brarolin_sz/moving_car", "brarolin_sz", null, -1, -2147483648));
    atlas.put("/brarolin_sz/order_detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/brarolin_sz/order_detail", "brarolin_sz", null, -1, -2147483648));
    atlas.put("/brarolin_sz/search_car", RouteMeta.build(RouteType.ACTIVITY, SearchCarActivity.class, "/brarolin_sz/search_car", "brarolin_sz", null, -1, -2147483648));
  }
}
