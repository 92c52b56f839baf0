package brarolin.dz.ep.tailoredtaxi.callcar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.EPOrderJobsTest;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredCallCarCommonBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredEstimatePriceResponseBean;

/** The tailored estimate request carries the trip's addresses (city, coordinates) as the backend reads them. */
@RunWith(RobolectricTestRunner.class)
public class TailoredCallCarPresenterTest {

    public static Intent callCarIntent() {
        EPCallCarCommonBean callCar = new EPCallCarCommonBean();
        callCar.setEpService(EPService.DAILY);
        callCar.setEpServiceId(1);
        callCar.setEpOrderType(EPOrderType.NOW);
        callCar.setStartAddr(EPOrderJobsTest.addr("人民广场", "31.2304", "121.4737"));
        callCar.setEndAddr(EPOrderJobsTest.addr("虹桥火车站", "31.1945", "121.3205"));
        return new Intent().putExtra("extra_commonbean", callCar);
    }

    @Test
    public void estimateSendsTheTripAddresses() {
        AppDriver.logIn();
        Intent intent = callCarIntent();
        EPTailoredCarCallCarActivity activity = Robolectric.buildActivity(EPTailoredCarCallCarActivity.class, intent).setup().get();
        Object[] shown = new Object[1];
        TailoredCallCarPresenter presenter = new TailoredCallCarPresenter(activity);
        presenter.attachView((CallCarContract.View2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CallCarContract.View2.class}, (p, m, args) -> {
                    if (m.getName().equals("showEstimatePrice") || m.getName().equals("getEstimatePriceFailure")) {
                        shown[0] = args == null ? "failure" : args[0];
                    }
                    return null;
                }));
        EPTailoredCallCarCommonBean common = new EPTailoredCallCarCommonBean();
        presenter.readIntentArgs(intent, common);
        common.setCurrentStandar(new Gson().fromJson("{\"id\":1,\"name\":\"通用用车制度\",\"entPayMethod\":1}", EPStandardListBean.class));
        presenter.refreshEstimate(activity);
        Screens.waitFor(() -> shown[0] != null, 10000);

        EPMultipleTransportCompanyBean ride = ((EPTailoredEstimatePriceResponseBean) shown[0])
                .getMultipleEstimateRideList().get(0).getEstimateRideList().get(0);
        assertEquals("310100", ride.getCityId());
        EPGetEstimatesRequestBody same = new EPGetEstimatesRequestBody();
        same.setStartAddr(common.getStartAddr());
        same.setEndAddr(common.getEndAddr());
        List<EPCallCarEstimateBean> plain = AppDriver.<BaseResponse<List<EPCallCarEstimateBean>>>await(
                o -> new EPOrderApi().getEstimates(same, o)).getData();
        assertEquals(plain.get(0).getMiles(), ride.getEstimateDistance(), 0.01);
    }
}
