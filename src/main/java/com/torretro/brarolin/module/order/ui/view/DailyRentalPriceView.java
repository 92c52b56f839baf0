/*
 * Loads a day-rental price estimate through RentalPriceApi and shows the package price and coupon
 * amount in the base price layout. requestPrice keeps the last body so the state layout's retry
 * can resend it, and creates the API on first use. Each request's callback takes a fresh tag from
 * stateHelper in onStart. Results and error states are applied only while that tag is still
 * current, so a slow older response cannot overwrite a newer one.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvalor.core.component.rx.SThrowable;
import com.galvalor.core.component.toast.ToastUtil;
import com.bralevex.core.statelayout.StateTagHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.RentalPriceApi;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.requestbody.DayRentGetPriceRequesBody;
import com.torretro.brarolin.model.vo.result.GetPriceDayRentBean;
import com.torretro.brarolin.util.ThrowableUtil;
import com.torretro.brarolin.util.span.SpanUtil;

/**
 * 日租价格View
 */

public class DailyRentalPriceView extends BasePriceView {
	/**
	 * Created on the first request and reused.
	 */
	private RentalPriceApi rentalPriceApi;
    /**
     * The last non-null body; until one is stored, onRefresh passes null and nothing is sent.
     */
    private DayRentGetPriceRequesBody requestBody;
    public DailyRentalPriceView(Context context) {
        super(context);
    }

	public DailyRentalPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DailyRentalPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    @Override
    public void onRefresh() {
        requestPrice(requestBody);
    }

    /**
     * 预估价格
     *
     * @param dayRentGetPriceRequesBody 参数
     */
    public void requestPrice(DayRentGetPriceRequesBody dayRentGetPriceRequesBody) {
        // A null body is ignored and the stored body is kept.
        if (dayRentGetPriceRequesBody != null) {
            if (rentalPriceApi == null) {
                rentalPriceApi = new RentalPriceApi();
            }
            this.requestBody = dayRentGetPriceRequesBody;
            rentalPriceApi.getDayRentPrice(dayRentGetPriceRequesBody, new HttpCallback() {
                // Each request gets its own tag, set in onStart.
                String stateTag;
				@Override
				public void onSuccess(Object baseRespose) {
					// The callback hands over an untyped response, cast here to the day-rent
					// result.
					onPriceLoaded((GetPriceDayRentBean)baseRespose);
				}

				@Override
                public void onStart() {
                    super.onStart();
                    if (stateHelper != null) {
                        // Taking a new tag makes any request still in flight stale.
                        stateTag = stateHelper.newTag();
                    }
                    binding.stateLayout.showLoading();
                }

                @Override
                public void onFinish() {
                    if (!StateTagHelper.isCurrent(stateHelper, stateTag)) {
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The toast shows even for a stale request; only the state change below is
                    // guarded.
                    ToastUtil.show(ThrowableUtil.getMessage(e));
                    if (StateTagHelper.isCurrent(stateHelper, stateTag)) {
                        // An SThrowable with status 1 shows the empty state; every other error
                        // shows the error state, whose refresh retries with the stored body.
                        if(e != null && e instanceof SThrowable && ((SThrowable)e).getStatus()==1){
							binding.stateLayout.showEmpty();
						}else{
							binding.stateLayout.showError();
						}
                    }
                }

                // only the latest request updates the view
                public void onPriceLoaded(GetPriceDayRentBean baseRespose) {
                    if (StateTagHelper.isCurrent(stateHelper, stateTag)) {
                        binding.stateLayout.showContent();
                        showPrice(baseRespose);
                    }
                }
            });
        }
    }

    /**
     * Overridable hook between a current response and the binding.
     */
    protected void showPrice(GetPriceDayRentBean baseRespose) {
        bindPriceView(baseRespose);
    }

    private void bindPriceView(GetPriceDayRentBean baseRespose) {
        if (baseRespose != null) {
            binding.detailLayout.setVisibility(VISIBLE);
            binding.tvPrice.setText(String.format(getContext().getString(R.string.common_money_estimate), baseRespose.getPackagePrice() + ""));
            // A 1.5 size factor here, against 1.4 in the base view.
            SpanUtil.setMoneySpan(binding.tvPrice, binding.tvPrice.getText().toString(), 1.5f);
            // A null or non-positive coupon shows placeholder text; the coupon line's visibility
            // is not changed here.
            if (baseRespose.getCouponMoney() == null || baseRespose.getCouponMoney().doubleValue() <= 0) {
                binding.tvCoupon.setText("暂无可用优惠券");
            } else {
                binding.tvCoupon.setText(String.format(getContext().getString(R.string.pay_tickte_moeny), baseRespose.getCouponMoney()));
                SpanUtil.setMoneySpan(binding.tvCoupon, binding.tvCoupon.getText().toString());
            }
        }
    }
}
