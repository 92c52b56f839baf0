/*
 * Requests SMS login codes over two paths. sendLoginCode posts the phone with a fixed usage tag
 * through the Retrofit LoginCodeService and the shared Rx transformers. sendCodeWithImage builds a
 * full URL from the server host, sends the body through a new RequestSender, and parses the raw
 * JSON string it gets back into a typed response itself. In both cases the caller receives a
 * result or an ApiException through the HttpObserver it passes in.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import brarolin.dz.business.common.helper.RequestSender;
import brarolin.dz.business.common.model.GetCodeBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import okhttp3.RequestBody;

public class LoginCodeApi extends BaseApi {
    public interface LoginCodeService {

        /**
         * 登录验证码
         */
        @POST("dzcx_ck/nm/sCode/get")
        Observable<BaseResponse> requestSmsCode(@Body RequestBody body);
    }

    /**
     * Only sendLoginCode uses this Retrofit proxy; sendCodeWithImage does not go through Retrofit.
     */
    private LoginCodeService loginCodeService = ServiceCreator.create(LoginCodeService.class);

    // 获取登录验证码
    public void sendLoginCode(String phone, HttpObserver<BaseResponse> ob) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("usage", "appLogin");
        loginCodeService.requestSmsCode(new BaseRequestBody<JSONObject>(jsonObject).toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);
    }

    public void sendCodeWithImage(String phone, String imgCode, Context context,
        final HttpObserver<BaseResponse<GetCodeBean>> ob) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        // A null or empty imgCode is left out of the body, so a request without an image code
        // sends only the phone.
        if (!TextUtils.isEmpty(imgCode)) {
            jsonObject.put("imgCode", imgCode);
        }

        String url = ServerConfig.getServerHost() + "dzcx_ck/nm/sCode/get/v4";
        BaseRequestBody body = new BaseRequestBody<JSONObject>(jsonObject);

        // The OkHttpClient lives on the sender instance, so a new sender per call also means a new
        // client per call.
        RequestSender requestSender = new RequestSender();
        requestSender.send(body, url, context, new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<BaseResponse<GetCodeBean>>() {
                    }.getType();
                    // RequestSender passes on the raw string only after its own success check, so
                    // this second parse exists to read the GetCodeBean payload; a Gson failure
                    // becomes an ApiException carrying the parser's message.
                    BaseResponse<GetCodeBean> response = new Gson().fromJson(result, type);
                    ob.onSuccess(response);
                } catch (Exception e) {
                    ob.dispatchError(new ApiException(e.getMessage()));
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network, decryption and server failures arrive already wrapped by RequestSender
                // and are forwarded unchanged.
                ob.dispatchError(e);
            }
        });
    }
}
