package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.ui.EPApplyActivity;
import brarolin.dz.ep.ui.EPMainActivity;

import java.util.Map;

/**
 * Listed by ARouter$$Root$$DZEP; every path starts with /brarolin_ep/ to match the group
 * argument, because a lookup picks the group table from the path's first segment.
 */
public class ARouter$$Group$$brarolin_ep implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/brarolin_ep/apply_url", RouteMeta.build(RouteType.ACTIVITY, EPApplyActivity.class, "/brarolin_ep/apply_url", "brarolin_ep", null, -1, -2147483648));
    atlas.put("/brarolin_ep/main", RouteMeta.build(RouteType.ACTIVITY, EPMainActivity.class, "/brarolin_ep/main", "brarolin_ep", null, -1, -2147483648));
    atlas.put("/brarolin_ep/waiting_pay", RouteMeta.build(RouteType.ACTIVITY, EPWaitingPayActivity.class, "/brarolin_ep/waiting_pay", "brarolin_ep", null, -1, -2147483648));
  }
}
