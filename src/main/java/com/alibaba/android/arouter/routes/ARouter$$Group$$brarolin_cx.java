package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torretro.brarolin.module.common.activity.SelectAddressActivity;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.order.details.ui.activity.AirPickDetailsActivity;
import com.torretro.brarolin.module.order.details.ui.activity.TaxiTailoredDetailsActivity;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.module.pay.ui.activity.CommonPayActivity;

import java.util.Map;

/**
 * Listed by ARouter$$Root$$app under the same group name; a new path here must keep the
 * /brarolin_cx/ prefix to be found through this group.
 */
public class ARouter$$Group$$brarolin_cx implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/brarolin_cx/airpick_detail", RouteMeta.build(RouteType.ACTIVITY, AirPickDetailsActivity.class, "/brarolin_cx/airpick_detail", "brarolin_cx", null, -1, -2147483648));
    atlas.put("/brarolin_cx/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/brarolin_cx/main", "brarolin_cx", null, -1, -2147483648));
    // This MovingCarActivity is the module.order class; the brarolin_sz group registers a
    // different class of that name, kept apart by distinct paths.
    atlas.put("/brarolin_cx/moving_car", RouteMeta.build(RouteType.ACTIVITY, MovingCarActivity.class, "/brarolin_cx/moving_car", "brarolin_cx", null, -1, -2147483648));
    atlas.put("/brarolin_cx/pay", RouteMeta.build(RouteType.ACTIVITY, CommonPayActivity.class, "/brarolin_cx/pay", "brarolin_cx", null, -1, -2147483648));
    atlas.put("/brarolin_cx/select_address", RouteMeta.build(RouteType.ACTIVITY, SelectAddressActivity.class, "/brarolin_cx/select_address", "brarolin_cx", null, -1, -2147483648));
    atlas.put("/brarolin_cx/taxi_tailored_detail", RouteMeta.build(RouteType.ACTIVITY, TaxiTailoredDetailsActivity.class, "/brarolin_cx/taxi_tailored_detail", "brarolin_cx", null, -1, -2147483648));
  }
}
