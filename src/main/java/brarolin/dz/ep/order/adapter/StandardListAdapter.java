/*
 * Shows a list of standard entries, one name per row, with no click handling in this adapter. Each
 * bind writes the bean's name into the row's single text view.
 */
package brarolin.dz.ep.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.user.EPStandardListBean;

public class StandardListAdapter extends BaseRecyclerAdapter<EPStandardListBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed to inflate as the layout resource id.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new StandardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StandardViewHolder) {
            StandardViewHolder viewHolder = (StandardViewHolder) holder;
            viewHolder.bindName(getDatas().get(position));
        }
    }

    class StandardViewHolder extends ItemViewHolder {

        private final TextView nameView;

        public StandardViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_standard_name);
        }

        private void bindName(EPStandardListBean bean) {
            // A null bean leaves the text from the row's previous bind in place, since nothing is
            // cleared.
            if (bean != null) {
                nameView.setText(bean.getName());
            }
        }

    }
}
