/*
 * A bottom pay bar that shows an order's price, a pay-method icon and an action button.
 * setOrderDetail fills it from an EPOrderDetailResultBean and reveals the price and button. Both
 * the button and the "more" area send the same onPayClick to a single listener.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

public class EPPayBottomView extends RelativeLayout implements View.OnClickListener {
    private TextView priceView;
    private LinearLayout priceContainer;
    private TextView goPayView;
    private ImageView payTypeIcon;

    private PayBottomClickListener clickListener;

    public EPPayBottomView(@NonNull Context context) {
        this(context, null);
    }

    public EPPayBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPPayBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating without a parent leaves the layout root's own size attributes unused; addView
        // gives it this view's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.ep_view_pay_bottom, null);
        addView(view);

        priceView = view.findViewById(R.id.tv_view_pay_bottom_price);
        priceContainer = view.findViewById(R.id.ll_view_pay_bottom_price);
        goPayView = view.findViewById(R.id.tv_view_pay_bottom_go_pay);
        payTypeIcon = view.findViewById(R.id.iv_view_pay_bottom_pay_type);
        // This view handles clicks for both parts, and onClick tells them apart by id.
        goPayView.setOnClickListener(this);
        view.findViewById(R.id.ll_view_pay_bottom_more).setOnClickListener(this);
    }

    public void setOrderDetail(EPOrderDetailResultBean detailResultBean) {
        // Without a bean or its payment, every view keeps its current state.
        if (detailResultBean == null || detailResultBean.getPayment() == null) {
            return;
        }

        // Each call makes the price and button visible and the button clickable again.
        priceContainer.setVisibility(VISIBLE);
        goPayView.setVisibility(VISIBLE);
        goPayView.setEnabled(true);
        goPayView.setClickable(true);
        // The amount is formatted by DecimalUtil and prefixed with the yuan sign.
        priceView.setText("¥" + DecimalUtil.formatAmount(detailResultBean.getPayment().getPrice()));
        payTypeIcon.setImageResource(detailResultBean.isEntPayMethod() ? R.mipmap.icon_pay_personal : R.mipmap.icon_pay_enterprise);

        // The button text depends on isEntPayMethod: enterprise-pay orders read "pay fare", others
        // "confirm fare".
        goPayView.setText(detailResultBean.isEntPayMethod() ? "支付车费" : "确认车费");
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to the same callback, and nothing happens when no listener is set.
        if (view.getId() == R.id.tv_view_pay_bottom_go_pay || view.getId() == R.id.ll_view_pay_bottom_more) {
            if (clickListener != null) {
                clickListener.onPayClick();
            }
        }
    }

    public void setOnPayBottomCLickListener(PayBottomClickListener listener) {
        this.clickListener = listener;
    }

    public interface PayBottomClickListener {
        void onPayClick();
    }
}
