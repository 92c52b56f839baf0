package brarolin.dz.business.common.amap.overlay;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.amap.overlay.route.DriveRoute;

@RunWith(RobolectricTestRunner.class)
public class RouteOverlayTest {

    @Test
    public void drawingTheRouteAgainLeavesOneLineOnTheMap() {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        DriveRoute route = new DriveRoute();
        route.setSteps(new ArrayList<>());
        RouteOverlay overlay = new RouteOverlay(map, route, new DZLatLon(31.30, 120.58), new DZLatLon(31.32, 120.61));
        overlay.addToMap();
        overlay.setRouteWidth(40);
        overlay.addToMap();
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(map, "polylines")).size());
    }
}
