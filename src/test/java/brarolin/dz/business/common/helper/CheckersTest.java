package brarolin.dz.business.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.core.http.exception.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.request.OrderForbidCheckRequest;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class CheckersTest {

    private static AddrInfoBean addr(String lat, String lng) {
        AddrInfoBean a = new AddrInfoBean();
        a.setAddrLat(lat);
        a.setAddrLot(lng);
        return a;
    }

    @Test
    public void distanceFromTheLastFix() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationManager.getInstance().onLocationChanged(fix);
        DistanceChecker checker = new DistanceChecker();
        assertEquals(1112, checker.getDistance(addr("31.24", "121.47")), 10);
        assertTrue(checker.isFarAway(addr("31.24", "121.47")));
        assertFalse(checker.isFarAway(addr("31.235", "121.47")));
        assertFalse(checker.isFarAway(addr("-31.24", "121.47")));
        assertEquals(0.0, checker.getDistance(null), 0);
        assertFalse(checker.isFarAway(null));
    }

    @Test
    public void forbidOnlyForStatus10() throws Exception {
        TestBackend.pointApp(RuntimeEnvironment.getApplication());
        List<HttpObserver<BaseResponse>> observers = new ArrayList<>();
        ForbidChecker checker = new ForbidChecker();
        Field api = ForbidChecker.class.getDeclaredField("orderApi");
        api.setAccessible(true);
        api.set(checker, new OrderApi() {
            @Override
            public void checkForbidFence(OrderForbidCheckRequest request, HttpObserver<BaseResponse> ob) {
                observers.add(ob);
                super.checkForbidFence(request, ob);
            }
        });
        List<ApiException> forbidden = new ArrayList<>();
        checker.setOnCheckForbidListener(forbidden::add);
        checker.checkForbidFence("1", null, addr("31.23", "121.47"), addr("31.24", "121.47"));
        Screens.settle(1500);
        assertTrue(forbidden.isEmpty());
        observers.get(0).onError(new ServerException(11, "other", null));
        assertTrue(forbidden.isEmpty());
        observers.get(0).onError(new ServerException(10, "fenced", null));
        assertEquals(1, forbidden.size());
        assertEquals("fenced", forbidden.get(0).message);
    }
}
