/*
 * Binds invoice history records to rows that show the amount, type, apply time, company and a
 * colored status label. BaseRecyclerAdapter holds the data list; this class only creates
 * HistoryViewHolder instances and fills them for each position.
 */
package com.torretro.brarolin.module.invoice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.oldBean.InvoiceHistoryBean;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.DecimalUtil;

public class InvoiceHistoryAdapter  extends BaseRecyclerAdapter<InvoiceHistoryBean.DataBean> {
    private Context context;

    public InvoiceHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // No parent is passed, so the inflater does not apply the row root's layout_ attributes.
         return new HistoryViewHolder(LayoutInflater.from(parent.getContext ()).inflate(R.layout.item_invoice_history,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder billViewHolder = (HistoryViewHolder) holder;
        InvoiceHistoryBean.DataBean bean = datas.get(position);
        // The amount goes through DecimalUtil.formatMoney and is then inserted into the
        // common_money_simple format string.
        billViewHolder.moneyText.setText(String.format(context.getString(R.string.common_money_simple), DecimalUtil.formatMoney (bean.getTotalAmount() )+ ""));
        // Type 0 shows the literal "electronic invoice" text; any other type shows the paper title
        // resource.
        billViewHolder.typeText.setText(bean.getType() == 0?"电子发票":context.getString(R.string.title_invoice_paper));
        // -1 marks an apply date that could not be read
        long millis = DecimalUtil.toLongSafe(bean.getApplyDate(), -1L);
        // Rows are recycled, so the time text is cleared explicitly when the date cannot be read.
        // Otherwise the previous row's time would stay visible.
        if (millis != -1L) {
            billViewHolder.timeText.setText(DateUtils.formatMillis(millis, DateUtils.FORMAT_CN_DATE_TIME_MINUTE));
        } else {
            billViewHolder.timeText.setText("");
        }
        billViewHolder.companyText.setText(bean.getCompanyName());
        // Statuses 1 and 3 look the same, as "applying". Status 0 shows the error text in
        // orange-red and status 2 shows the success text in dark grey. Values outside 0 to 3 set
        // neither text nor color.
        switch (bean.getStatus()) {
            case 0:
                billViewHolder.statusText.setText(context.getString(R.string.invoice_error));
                billViewHolder.statusText.setTextColor(Color.parseColor("#FF6035"));
                break;
            case 1:
                billViewHolder.statusText.setText(context.getString(R.string.invoice_applying));
                billViewHolder.statusText.setTextColor(Color.parseColor("#00B8CC"));
                break;
            case 2:
                billViewHolder.statusText.setText(context.getString(R.string.invoice_success));
                billViewHolder.statusText.setTextColor(Color.parseColor("#1A1B1E"));

                break;
            case 3:
                billViewHolder.statusText.setText(context.getString(R.string.invoice_applying));
                billViewHolder.statusText.setTextColor(Color.parseColor("#00B8CC"));
                break;
        }
    }

    /**
     * Looks up the five text views once per inflated row, so binding does no lookups.
     */
    private class HistoryViewHolder  extends BaseRecyclerAdapter<InvoiceHistoryBean.DataBean>.ItemViewHolder{
        private TextView moneyText;

        private TextView typeText;

        private TextView timeText;

        private TextView statusText;

        private TextView companyText;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            companyText = (TextView) itemView.findViewById(R.id.tv_capacity_company);

        }
    }
}
