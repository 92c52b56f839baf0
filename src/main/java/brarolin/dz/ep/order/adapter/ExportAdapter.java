/*
 * Shows export-detail rows in which tapping a row toggles whether that record is marked for
 * export. A tap flips the bean's needExport flag in the data list and redraws every row so the
 * check icon follows the flag. It then passes the tap to the listener stored by setItemListener.
 * Binding fills in the car type, call time, addresses, price and pay icon from the bean, reusing
 * the two pay icons loaded once in the constructor.
 */
package brarolin.dz.ep.order.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPExportDetailResultBean;

public class ExportAdapter extends BaseRecyclerAdapter<EPExportDetailResultBean> {
    private BaseRecyclerAdapter.ItemListener itemListener2;
    private Drawable selfPayIcon;
    private Drawable enterprisePayIcon;

    public ExportAdapter() {
        selfPayIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_self_pay);
        enterprisePayIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_enterprise_pay);
    }

    @Override
    public void setItemListener(BaseRecyclerAdapter.ItemListener itemListener) {
        // The listener is kept in this class's own field without calling the superclass method,
        // and onItemClick reads it from here after the flag is toggled, so the listener sees the
        // new needExport value.
        this.itemListener2 = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed straight to inflate as the layout resource id, so each view type
        // must be a layout id.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        final ExportViewHolder exportViewHolder = new ExportViewHolder(view);
        // The position is read from the holder when the tap happens rather than captured here,
        // because the holder is reused for other rows.
        view.setOnClickListener(view1 -> onItemClick(exportViewHolder,view,view1));

        return exportViewHolder;
    }

    private void onItemClick(ExportViewHolder holder, View mView, View view) {
        int position = holder.getAdapterPosition();
        EPExportDetailResultBean itemBean = datas.get(position);
        itemBean.setNeedExport(!itemBean.isNeedExport());
        // Rebinds all rows, not just this one, so the check icon is redrawn from the toggled flag.
        notifyDataSetChanged();

        if (itemListener2 != null) {
            itemListener2.onItemClick(mView, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever was
        // set before the failure.
        try {

            if (holder instanceof ExportViewHolder) {
                ExportViewHolder viewHolder = (ExportViewHolder) holder;

                EPExportDetailResultBean item = datas.get(position);
                if (item == null) {
                    return;
                }

                // When both parts are present they are joined with a middle dot, so "Airport" and
                // "Comfort" give "Airport·Comfort". If only one is non-empty it is used alone, and
                // if both are empty the text stays "".
                String carTypeStr = "";

                String scenario = item.getScenarioName();
                String carType = item.getCarTypeName();
                if (!TextUtils.isEmpty(scenario) && !TextUtils.isEmpty(carType)) {
                    carTypeStr = scenario + "·" + carType;
                } else if (!TextUtils.isEmpty(scenario) && TextUtils.isEmpty(carType)) {
                    carTypeStr = scenario;
                } else if (TextUtils.isEmpty(scenario) && !TextUtils.isEmpty(carType)) {
                    carTypeStr = carType;
                }

                viewHolder.carTypeView.setText(carTypeStr);

                try {
                    // If parsing or formatting the call date throws, the raw call date string is
                    // shown instead.
                    String formatDate = DateUtils.formatDate(DateUtils.parseDateDefault(item.getCallDate()), DateUtils.FORMAT_CN_DATE_TIME_MINUTE);
                    viewHolder.timeView.setText(formatDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.timeView.setText(item.getCallDate());
                }
                viewHolder.startAddressView.setText(item.getStartAddress());
                viewHolder.endAddressView.setText(item.getEndAddress());
                viewHolder.priceView.setText("¥" + NumberUtils.formatDecimals(item.getTotalPrice(), 2));
                // An entPayMethod of 1 puts the self-pay icon to the right of the car type text;
                // any other value, including 0, puts the enterprise-pay icon there.
                viewHolder.carTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getEntPayMethod() == 1 ? selfPayIcon : enterprisePayIcon, null);
                viewHolder.checkIcon.setImageResource(item.isNeedExport() ? R.mipmap.ep_icon_choosed : R.mipmap.ep_icon_unchoose);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ExportViewHolder extends ItemViewHolder {
        private final TextView carTypeView;
        private final TextView timeView;
        private final TextView startAddressView;
        private final TextView endAddressView;
        private final TextView priceView;
        private final ImageView checkIcon;

        public ExportViewHolder(View itemView) {
            super(itemView);
            carTypeView = itemView.findViewById(R.id.tv_order_item_cartype);
            timeView = itemView.findViewById(R.id.tv_order_item_time);
            startAddressView = itemView.findViewById(R.id.tv_order_item_start_address);
            endAddressView = itemView.findViewById(R.id.tv_order_item_end_address);
            priceView = itemView.findViewById(R.id.tv_order_item_moeny);
            checkIcon = itemView.findViewById(R.id.iv_check_status);
        }
    }
}
