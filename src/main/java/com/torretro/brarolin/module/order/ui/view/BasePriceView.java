/*
 * Renders estimated-price data into an inflated price layout that holds a state layout, a price
 * line and a coupon line, and leaves the state layout's refresh callback to subclasses. Subclasses
 * pass a list of price beans to refreshPrices, which feeds each one to updatePriceView. With no
 * filter set, each bean is shown as distance and time. With a filter, only accepted beans are
 * shown, as a total price. The last bean rendered becomes the selected one. Clicks on the content
 * row go to the listener stored by setOnClickListener.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevex.core.statelayout.StateLayout;
import com.bralevex.core.statelayout.StateTagHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.PriceViewBinding;
import com.torretro.brarolin.model.vo.data.EstimatedPriceBean;
import com.torretro.brarolin.model.vo.item.PriceDataBean;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.util.span.SpanUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 价格提示view
 */
public abstract class BasePriceView extends LinearLayout implements StateLayout.OnRefreshListener, ClickHandler {
    /**
     * Created in the constructor and left package-visible so subclasses can switch the state
     * layout and write the price texts directly.
     */
    PriceViewBinding binding;
    /**
     * Null until the first bean is rendered; after that it always holds the most recently rendered
     * bean.
     */
    PriceDataBean selectPriceData;
    EstimatedPriceBean estimatedPriceBean;
    /**
     * Subclasses use it to tag each request so only the newest one may update the view.
     */
    StateTagHelper stateHelper;
    EstatePriceFilter estatePriceListener;
    OnClickListener clickListener;
    public BasePriceView(Context context) {
        this(context, null);
    }

    public BasePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's children its own, and setClick routes the
        // layout's click bindings to onClick here.
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_price, this, true);
        binding.setClick(this);
        binding.stateLayout.setRefreshListener(this);
        if (stateHelper == null) {
            stateHelper = new StateTagHelper();
        }
    }

    @Override
    public void onCustomClick() {

    }

    @Override
    public void onEmptyClick() {

    }

    /**
     * A null or empty list leaves the view untouched. Because each rendered bean overwrites the
     * selection, the last one wins: three beans with no filter leave the third one shown. If a
     * filter rejects every bean, the previous content stays.
     */
    protected void refreshPrices(List<PriceDataBean> priceDatas) {
        if (priceDatas == null || priceDatas.size() == 0) {
            return;
        }
        for (PriceDataBean priceData : priceDatas) {
            if (estatePriceListener == null) {
                updatePriceView(priceData, false);
            } else {
                if (estatePriceListener.accept(priceData)) {
                    updatePriceView(priceData, true);
                }
            }
        }
    }

    public PriceDataBean getSelectPriceDataBean() {
        return selectPriceData;
    }
    /**
     * The flag picks the format: true shows the detail layout and the total price, false hides it
     * and shows mileage and time.
     */
    private void updatePriceView(PriceDataBean priceDataBean, boolean isSupportSelectCarType) {
        selectPriceData = priceDataBean;
        if (isSupportSelectCarType) {
            binding.detailLayout.setVisibility(VISIBLE);
            binding.tvPrice.setText(String.format(getContext().getString(R.string.common_money_estimate), priceDataBean.getTotalPrice() +""));
            SpanUtil.setMoneySpan(binding.tvPrice, binding.tvPrice.getText().toString(), 1.4f, ColorUtil
                    .getColor(getContext(), R.color.estimate_price_4e4e4e));
        } else {
            binding.detailLayout.setVisibility(GONE);
            binding.tvPrice.setText(String.format(getContext().getString(R.string.estimated_price_distance), priceDataBean.getMileage() + "", priceDataBean.getTime()+""));
            SpanUtil.setMoneySpan(binding.tvPrice, binding.tvPrice.getText().toString(), 1.4f, ColorUtil
                    .getColor(getContext(), R.color.estimate_price_4e4e4e));
        }

        // The coupon line hides when the quantity is zero or the coupon money is zero; compareTo
        // ignores scale, so 0.00 also counts as zero.
        if (priceDataBean.getQuantity() == 0 || BigDecimal.ZERO.compareTo(priceDataBean.getCouponsMoney())== 0) {
	        binding.tvCoupon.setVisibility(View.GONE);
        } else {
	        // This makes the detail layout visible again, even in the distance format that hid it
	        // above.
	        binding.detailLayout.setVisibility(VISIBLE);
            binding.tvCoupon.setText(String.format(getContext().getString(R.string.pay_tickte_moeny), priceDataBean
                    .getCouponsMoney()));
            SpanUtil.setMoneySpan(binding.tvCoupon, binding.tvCoupon.getText().toString());
        }
    }

    /**
     * With canUseCoupon false the coupon line is hidden. With true it is shown only for a non-null
     * bean that has a nonzero quantity and nonzero money; otherwise its visibility is left as it
     * was.
     */
    public void updateCouponView(boolean canUseCoupon, PriceDataBean estimatedPriceBean) {
        if (canUseCoupon) {
            if (estimatedPriceBean == null || estimatedPriceBean.getQuantity() == 0 || BigDecimal.ZERO.compareTo(estimatedPriceBean.getCouponsMoney()) == 0) {
                return;
            } else {
                binding.tvCoupon.setVisibility(View.VISIBLE);
            }
        } else {
            binding.tvCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Setting a filter switches later refreshPrices calls from the distance format to the
     * total-price format.
     */
    public void setOnEstatePriceListener(EstatePriceFilter onEstatePriceListener) {
        this.estatePriceListener = onEstatePriceListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other id are ignored.
        if (view.getId() == R.id.rl_content) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }


    /**
     * Returns true for the beans that should be rendered.
     */
    public interface EstatePriceFilter {
        boolean accept(PriceDataBean priceData);
    }
}
