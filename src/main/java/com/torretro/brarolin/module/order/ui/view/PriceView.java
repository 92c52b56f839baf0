/*
 * A price panel that turns an estimate bean into a price request and shows the result in the
 * estimation layout inherited from BasePriceView. setPriceInfo stores the bean and runs loadPrice,
 * and reload repeats the run with the stored bean. loadPrice chains two observables. The first
 * emits the bean, or fails with SThrowable status 1 when the bean is null. The second builds a
 * GetPriceRequestBody and emits the list PriceApi returns. The subscriber marks the layout as
 * estimating, then shows the prices or one of two failure states, and changes the UI only while
 * its state tag is current.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvalor.core.component.log.LogUtil;
import com.galvalor.core.component.net.exception.ApiException;
import com.galvalor.core.component.rx.SThrowable;
import com.bralevex.core.statelayout.StateLayoutUtil;
import com.torretro.brarolin.api.PriceApi;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.config.UserManager;
import com.torretro.brarolin.model.vo.data.EstimatedPriceBean;
import com.torretro.brarolin.model.vo.item.PriceDataBean;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.util.ThrowableUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PriceView extends BasePriceView {

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Repeats the request with the bean last stored in estimatedPriceBean. If no bean was stored,
     * the chain ends in the estimate-failed state.
     */
    @Override
    public void reload() {
      setPriceInfo(this.estimatedPriceBean);
    }

    /**
     * The field is written before loading so that reload can repeat this call later.
     */
    public void setPriceInfo(final EstimatedPriceBean estimatedPriceBean) {
      this.estimatedPriceBean = estimatedPriceBean;
        loadPrice(estimatedPriceBean);
    }

    protected Observable<EstimatedPriceBean> createEstimatedObservable(final
                                                                 EstimatedPriceBean
                                                                 estimatedPriceBean) {
        return Observable
          .create(new Observable.OnSubscribe<EstimatedPriceBean>() {
            @Override
            public void call(Subscriber<? super EstimatedPriceBean>
                                     subscriber) {
              // Nothing is emitted to a subscriber that has already unsubscribed.
              if (!subscriber.isUnsubscribed()) {

                // A null bean becomes SThrowable status 1, which the subscriber in loadPrice maps
                // to estimateFailed rather than priceFailed.
                if (estimatedPriceBean == null) {
                  subscriber.onError(new SThrowable(1));
                } else {
                  subscriber.onNext
                    (estimatedPriceBean);
                }
              }
            }
          });
    }

    /**
     * Emits the price list for the bean's usage type, book date, order type and two endpoints,
     * using the current user's phone and the configured city.
     */
    protected Observable<List<PriceDataBean>> createPriceListObservable
      (final EstimatedPriceBean estimatedPriceBean) {
        return Observable.create
          (new Observable.OnSubscribe<List<PriceDataBean>>() {
            @Override
            public void call(final Subscriber<? super
                                     List<PriceDataBean>> subscriber) {
              if (!subscriber.isUnsubscribed()) {

                GetPriceRequestBody
                  getPriceRequestBody = new
                  GetPriceRequestBody();
                getPriceRequestBody.setPhone(UserManager.getInstance().getPhone());
                getPriceRequestBody.setUsage
                  (estimatedPriceBean.getUsageType());
                getPriceRequestBody.setCityId
                  (AppConfig.getInstance()
                    .getUse_cityId());
                // This view always sends type 0.
                getPriceRequestBody.setType(0);
                getPriceRequestBody.setDate(estimatedPriceBean.getBookDate());
                getPriceRequestBody
                  .setOrderType(estimatedPriceBean
                    .getOrdertype());
                GetPriceRequestBody
                  .StartAddrBean startAddrBean = new
                  GetPriceRequestBody.StartAddrBean();
                // Both addresses must be present and hold numeric coordinate strings, because
                // parseDouble throws on null or non-numeric text before any request is sent.
                // Latitude is read from getAddrLat and longitude from getAddrLot.
                startAddrBean.setLat(Double
                  .parseDouble
                    (estimatedPriceBean
                      .getStartAddr()
                      .getAddrLat()));
                startAddrBean.setLon(Double
                  .parseDouble
                    (estimatedPriceBean
                      .getStartAddr()
                      .getAddrLot()));
                GetPriceRequestBody
                  .EndAddrBean endAddrBean = new
                  GetPriceRequestBody.EndAddrBean();
                endAddrBean.setLat(Double.parseDouble
                  (estimatedPriceBean
                    .getEndAddr().getAddrLat()));
                endAddrBean.setLon(Double.parseDouble
                  (estimatedPriceBean
                    .getEndAddr().getAddrLot()));
                getPriceRequestBody
                  .setStartAddr(startAddrBean);
                getPriceRequestBody
                  .setEndAddr(endAddrBean);

                // The HTTP callback feeds the Rx chain. On success it emits the response's data
                // list. On failure it runs the callback's default handling, then forwards the
                // ApiException, which loadPrice shows as priceFailed.
                new PriceApi()
                  .queryPrice(getPriceRequestBody,
                    new HttpCallback<BaseRespose<List<PriceDataBean>>>() {
                      @Override
                      public void onSuccess
                        (BaseRespose
                           <List<PriceDataBean>>
                           listBaseRespose) {
                        List<PriceDataBean>
                          priceDatas =
                          listBaseRespose.getData();
                        subscriber.onNext(priceDatas);
                      }

                      /**
                       * 失败
                       */
                      @Override
                      public void onFailure
                        (ApiException e) {
                        super
                          .onFailure(e);
                        subscriber.onError(e);

                      }
                    });

              }
            }
          });
    }

    /**
     * The chain starts from a single empty-string item so that the null check runs inside it, and
     * a null bean reaches onError like any other failure. The second function ignores its argument
     * and reuses the captured bean, which is the same object whenever the first step emitted.
     */
    protected void loadPrice(final EstimatedPriceBean estimatedPriceBean) {
        Observable.just("").a(new Func1<String, Observable<EstimatedPriceBean>>() {

            @Override
            public Observable<EstimatedPriceBean> call(String t) {
                return createEstimatedObservable(estimatedPriceBean);
            }
        }).d(new Func1<EstimatedPriceBean, Observable<List<PriceDataBean>>>() {
            @Override
            public Observable<List<PriceDataBean>> call(EstimatedPriceBean t) {
                return createPriceListObservable(estimatedPriceBean);
            }
        })

          .b(Schedulers.io())
          .a(AndroidSchedulers.mainThread())
          .b(new Subscriber<List<PriceDataBean>>() {

              // Taken in onStart and checked with StateLayoutUtil.isCurrentTag before each UI
              // change, so a result is applied only while that check accepts this tag. If
              // stateHelper is null, the tag stays null.
              String stateTag;

              @Override
              public void onStart() {
                  super.onStart();
                  //正在计算中...
                  if (stateHelper != null)
                    stateTag = stateHelper.newTag();
                  // The estimating state is set before any work runs, so it appears even when the
                  // bean turns out to be null.
                  binding.estimationLayout.estimating();
              }

              @Override
              public void onCompleted() {
                  if (!StateLayoutUtil.isCurrentTag(stateHelper, stateTag)) {
                  }
              }

              @Override
              public void onError(Throwable e) {
                LogUtil.error(ThrowableUtil.getMessage(e));
                if (StateLayoutUtil.isCurrentTag(stateHelper, stateTag)) {

                  // Status 1 is the code createEstimatedObservable uses for a null bean. Every
                  // other error, including an ApiException from the price call, leads to
                  // priceFailed.
                  if (e != null && e instanceof SThrowable
                    && ((SThrowable) e)
                    .getStatus() ==
                    1) {

                    //估价失败
                    binding.estimationLayout
                      .estimateFailed();
                  } else {

                    //获取价格失败
                    binding.estimationLayout
                      .priceFailed();
                  }
                }

              }

              @Override
              public void onNext(List<PriceDataBean> priceDataBeans) {

                // showPrice switches the layout before refreshPrices, which is inherited and
                // receives the list exactly as the API returned it.
                if (StateLayoutUtil.isCurrentTag(stateHelper, stateTag)) {
                    //显示价格
                    binding.estimationLayout
                      .showPrice();
                    refreshPrices
                      (priceDataBeans);
                }
              }
          });

    }
}
