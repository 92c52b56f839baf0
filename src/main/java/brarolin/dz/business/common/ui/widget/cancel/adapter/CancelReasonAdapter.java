/*
 * Recycler adapter that shows each cancel reason as a button, styles it by the reason's selected
 * flag, and reports taps to a listener by adapter position. It only renders state. Selection lives
 * in the CancelReason items, so whoever handles the tap has to update those flags and refresh the
 * adapter before the style changes.
 */
package brarolin.dz.business.common.ui.widget.cancel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.widget.cancel.model.CancelReason;

public class CancelReasonAdapter extends BaseRecyclerAdapter<CancelReason> {

    private Context context;
    private OnReasonClickListener listener;

    public CancelReasonAdapter(Context context, OnReasonClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply layout params from the
        // item's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_cancel_reason, null);
        CancelReasonViewHolder viewHolder = new CancelReasonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CancelReasonViewHolder) {
            CancelReasonViewHolder viewHolder = (CancelReasonViewHolder) holder;
            // datas comes from the base adapter. The click listener below captures this position,
            // so a tap reports the position the row had when it was last bound.
            final CancelReason reason = datas.get(position);

            viewHolder.reasonView.setText(reason.getCancelReason());

            // Both branches set the background and the text color because rows are recycled;
            // setting only one case would leave a reused row with its old style.
            if (reason.isSelected()) {
                viewHolder.reasonView.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cancel_select));
                viewHolder.reasonView.setTextColor(Color.parseColor("#00B4CD"));
            } else {
                viewHolder.reasonView.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cancel_unselect));
                viewHolder.reasonView.setTextColor(Color.parseColor("#343434"));
            }

            viewHolder.reasonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onClick(position);
                }
            });

        }
    }

    class CancelReasonViewHolder extends BaseRecyclerAdapter<CancelReason>.ItemViewHolder {
        Button reasonView;


        public CancelReasonViewHolder(View itemView) {
            super(itemView);
            reasonView = (Button) itemView.findViewById(R.id.btn_item_cancel_reason);
        }
    }

    public interface OnReasonClickListener {
        void onClick(int position);
    }
}
