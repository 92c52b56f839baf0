/*
 * Requests a route between two points: queryDirection packs the source tag, start and end
 * coordinates and the mileage value into an EPGetDirectionRequestBody and wraps it in
 * BaseRequestBody. It posts that through DirectionService with the call run on the io scheduler,
 * delivers the result on the main thread and passes the observer to addDisposable.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.ep.bean.map.EPGetDirectionBean;
import brarolin.dz.ep.bean.map.EPLatLonPoint;
import brarolin.dz.ep.bean.requestbody.EPGetDirectionRequestBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class MapDirectionApi extends BaseApi {

    private DirectionService service = ServiceCreator.create(DirectionService.class);

    public void queryDirection(String from, EPLatLonPoint startLatLon, EPLatLonPoint endLatLon,
                               int priceMileage, HttpObserver<EPGetDirectionBean> observer) {
        EPGetDirectionRequestBody bizObject = new EPGetDirectionRequestBody(from, startLatLon, endLatLon, priceMileage);

        BaseRequestBody requestBody = new BaseRequestBody(bizObject);
        service.getDirection(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    public interface DirectionService {
        /**
         * Relative path with no leading slash, so Retrofit resolves it against the base URL's path
         * rather than the host root.
         */
        @POST("dzcx_ck/m/enterprise/forward/map/getDirection")
        Observable<EPGetDirectionBean> getDirection(@Body RequestBody request);
    }

}
