package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import brarolin.dz.business.common.ui.activity.helper.HelperActivity;
import brarolin.dz.business.common.ui.activity.helper.HelperSuccessActivity;

import java.util.Map;

/**
 * Listed by ARouter$$Root$$BusinessLibrary under brarolin_business; putting an existing key
 * again overwrites the earlier entry, so every path here must stay distinct.
 */
public class ARouter$$Group$$brarolin_business implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/brarolin_business/helper", RouteMeta.build(RouteType.ACTIVITY, HelperActivity.class, "/brarolin_business/helper", "brarolin_business", null, -1, -2147483648));
    atlas.put("/brarolin_business/helper_success", RouteMeta.build(RouteType.ACTIVITY, HelperSuccessActivity.class, "/brarolin_business/helper_success", "brarolin_business", null, -1, -2147483648));
  }
}
