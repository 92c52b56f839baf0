package com.torretro.brarolin.api.wallet;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Retrofit service of the user's wallet: balance, coupons and points counts. */
public interface WalletApi {
    @POST("dzcx_ck/m/v1/bag/selectCount")
    Observable<DZBaseResponse<UserBagInfoBean>> getUserBagInfo(@Body RequestBody body);
}
