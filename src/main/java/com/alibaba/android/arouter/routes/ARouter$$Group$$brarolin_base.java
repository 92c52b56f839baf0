/*
 * Fills the route table for the brarolin_base group with three activity entries, each keyed by its
 * own path. ARouter$$Root$$BusinessLibrary maps this group name to this class, so a lookup of a
 * path under /brarolin_base/ can load these entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.ui.activity.DownLoadVersionActivity;
import brarolin.dz.business.common.ui.activity.user.OffLineActivity;

import java.util.Map;

public class ARouter$$Group$$brarolin_base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path argument repeats the map key, and the group argument equals the root key; if either
    // differs, the entry is stored under the wrong group or cannot be reached.
    atlas.put("/brarolin_base/download_version", RouteMeta.build(RouteType.ACTIVITY, DownLoadVersionActivity.class, "/brarolin_base/download_version", "brarolin_base", null, -1, -2147483648));
    atlas.put("/brarolin_base/login", RouteMeta.build(RouteType.ACTIVITY, LoginFirstActivity.class, "/brarolin_base/login", "brarolin_base", null, -1, -2147483648));
    atlas.put("/brarolin_base/offline", RouteMeta.build(RouteType.ACTIVITY, OffLineActivity.class, "/brarolin_base/offline", "brarolin_base", null, -1, -2147483648));
  }
}
