package brarolin.dz.ep.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.TestBackend;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.map.EPCarPosition;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.requestbody.EPGetCarGpsRequestBody;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;

/** Enterprise jobs through the app's own API classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EPOrderJobsTest {

    public static AddrInfoBean addr(String name, String lat, String lon) {
        AddrInfoBean a = new AddrInfoBean();
        a.setAddr(name);
        a.setAddrLat(lat);
        a.setAddrLot(lon);
        a.setAddrCityId(310100);
        return a;
    }

    /** Creates an enterprise order through OrderApi.createOrder, as the call-car screens build it. */
    public static String createOrder(double price) {
        EPCreateOrderRequestBody body = new EPCreateOrderRequestBody();
        body.setStartAddr(addr("人民广场", "31.2304", "121.4737"));
        body.setEndAddr(addr("虹桥火车站", "31.1945", "121.3205"));
        body.setSceneName("日常用车");
        body.setSceneId(1);
        body.setEstimatePrice(price);
        EPOrderInfoBean created = AppDriver.<BaseResponse<EPOrderInfoBean>>await(
                o -> new OrderApi().createOrder(body, RuntimeEnvironment.getApplication(), o)).getData();
        return created.getOrderId();
    }

    @Test
    public void estimateCreateAndFollowAnOrder() {
        AppDriver.logIn();
        AddrInfoBean start = addr("人民广场", "31.2304", "121.4737");
        AddrInfoBean end = addr("虹桥火车站", "31.1945", "121.3205");

        EPGetEstimatesRequestBody estimate = new EPGetEstimatesRequestBody();
        estimate.setStartAddr(start);
        estimate.setEndAddr(end);
        List<EPCallCarEstimateBean> cars = AppDriver.<BaseResponse<List<EPCallCarEstimateBean>>>await(
                o -> new EPOrderApi().getEstimates(estimate, o)).getData();
        assertEquals(2, cars.size());
        assertTrue("price from the trip's coordinates: " + cars.get(0).getPrice(), cars.get(0).getPrice() > 10);

        OrderApi api = new OrderApi();
        int goingBefore = AppDriver.<BaseResponse<EPOrderGoingResultBean>>await(api::getGoingOrder).getData().getUnFinishOrderNum();
        String id = createOrder(cars.get(0).getPrice());
        JSONObject onServer = TestBackend.server().order(id);
        assertEquals("日常用车", onServer.getString("scenario"));
        assertEquals(cars.get(0).getPrice(), onServer.getDoubleValue("expectedPrice"), 0.001);
        assertEquals("人民广场", onServer.getJSONObject("startAddr").getString("addr"));
        assertEquals(goingBefore + 1, AppDriver.<BaseResponse<EPOrderGoingResultBean>>await(api::getGoingOrder).getData().getUnFinishOrderNum());

        TestBackend.server().setOrderStatus(id, 1);
        EPOrderDetailResultBean detail = AppDriver.<BaseResponse<EPOrderDetailResultBean>>await(
                o -> api.getOrderDetail(id, RuntimeEnvironment.getApplication(), o)).getData();
        assertEquals(id, detail.getOrderId());
        assertEquals(1, detail.getStatus());

        CarGpsApi gps = new CarGpsApi();
        List<EPCarPosition> positions = AppDriver.<BaseResponse<List<EPCarPosition>>>await(
                o -> gps.queryCarPositions(1, AppDriver.PHONE, id, 0, o)).getData();
        assertEquals(1, positions.size());
        assertEquals(31.2354, positions.get(0).getDoubleLat(), 0.0001);
        EPGetCarGps near = AppDriver.<EPGetCarGps>await(o -> gps.queryCarGps(new EPGetCarGpsRequestBody(start, "1", "s"), o));
        assertTrue(near.getCars().stream().anyMatch(c -> onServer.getString("carNumber").equals(c.getCarNum())));
    }
}
