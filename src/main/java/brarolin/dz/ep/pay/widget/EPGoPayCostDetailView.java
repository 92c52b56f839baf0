/*
 * Shows an order's payment total as a tappable price row, with a list of per-item charges under it
 * that the row folds and unfolds. setCostDetailData turns the payment's details into
 * CostDetailItem rows with a yuan sign and formatted amount, and installs them in a fresh adapter.
 * The click handler keeps the expanded flag, the list's visibility and the row's right-hand icon
 * changing together.
 */
package brarolin.dz.ep.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

import java.util.ArrayList;
import java.util.List;

public class EPGoPayCostDetailView extends RelativeLayout {
    /**
     * Both icons are loaded once, when the class is first initialized, and the same Drawable
     * objects are shared by every instance.
     */
    public static final Drawable foldIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_fold);
    public static final Drawable unfoldIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_unfold);
    private RecyclerView detailList;
    /**
     * Starts true, so the first tap on the price row hides the list and shows the unfold icon.
     */
    private boolean expanded = true;
    private TextView costPriceView;

    public EPGoPayCostDetailView(Context context) {
        super(context);
        initViews();
    }

    public EPGoPayCostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EPGoPayCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_layout_go_pay_cost_detail, this, true);
        detailList = findViewById(R.id.recycleView);
        costPriceView = findViewById(R.id.ep_tv_cost_price);
        // The fold icon is shown while the list is open and the unfold icon while it is hidden, so
        // the icon shows what the next tap will do.
        findViewById(R.id.ep_tv_cost_price).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    detailList.setVisibility(View.GONE);
                    costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, unfoldIcon, null);
                    expanded = false;
                } else {
                    detailList.setVisibility(View.VISIBLE);
                    costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, foldIcon, null);
                    expanded = true;
                }
            }
        });
    }

    /**
     * A null order or payment hides the whole view and returns. A later call with data sets this
     * view and the price row visible again.
     */
    public void setCostDetailData(EPOrderDetailResultBean orderDetail) {
        boolean noValue = orderDetail == null || orderDetail.getPayment() == null;
        if (noValue) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        costPriceView.setVisibility(VISIBLE);
        // The total is shown as a yuan sign followed by the payment price passed through
        // DecimalUtil.formatAmount; each detail row below uses the same format.
        costPriceView.setText("¥" + DecimalUtil.formatAmount(orderDetail.getPayment().getPrice()));
        // A new adapter and layout manager are set on each call, so calling again replaces the
        // rows rather than appending to them.
        CostDetailAdapter costDetailAdapter = new CostDetailAdapter(buildItems(orderDetail.getPayment()));
        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailList.setAdapter(costDetailAdapter);
    }

    private ArrayList<CostDetailItem> buildItems(EPOrderDetailResultBean.PaymentBean paymentBean) {
        ArrayList<CostDetailItem> costDetailItems = new ArrayList<>();
        // Any exception while reading the details is printed and swallowed, including a null
        // details list met by the for-each loop. The rows built so far are returned, possibly
        // none, so the list can be empty while the total still shows.
        try {
            List<EPOrderDetailResultBean.PaymentBean.DetailsBean> details = paymentBean.getDetails();
            for (EPOrderDetailResultBean.PaymentBean.DetailsBean detail : details) {
                costDetailItems.add(new CostDetailItem(detail.getName(), "¥" + DecimalUtil.formatAmount(detail.getPrice())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return costDetailItems;
    }

    /**
     * One list row. payType holds the detail's display name and value holds its already formatted
     * price text.
     */
    public static class CostDetailItem {
        private String payType;
        private String value;

        public CostDetailItem(String payType, String value) {
            this.payType = payType;
            this.value = value;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    class CostDetailAdapter extends BaseRecyclerAdapter<CostDetailItem> {

        public CostDetailAdapter(ArrayList<CostDetailItem> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.ep_item_go_pay_cost_detail, parent, false);
            return new CostDetailHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CostDetailHolder costDetailHolder = (CostDetailHolder) holder;
            // datas is the list held by BaseRecyclerAdapter; position indexes it directly.
            CostDetailItem item = datas.get(position);
            costDetailHolder.payTypeView.setText(item.payType);
            costDetailHolder.valueView.setText(item.value);
        }

        class CostDetailHolder extends ItemViewHolder {
            TextView payTypeView;
            TextView valueView;

            public CostDetailHolder(View itemView) {
                super(itemView);
                payTypeView = itemView.findViewById(R.id.tv_pay_type);
                valueView = itemView.findViewById(R.id.tv_pay_value);
            }
        }
    }
}
