/*
 * Shows pricing packages as mileage and duration pairs, with exactly one highlighted entry that
 * starts at the first. setOnItemCheckedListener registers an item listener with the base adapter.
 * That listener moves the highlight to the tapped position, redraws every row and reports the
 * tapped package. onBindViewHolder marks a row selected when its position equals selectedIndex.
 */
package brarolin.dz.ep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.util.UnitFormat;

/**
 * Description : 套餐列表
 */
public class PackageListAdapter extends BaseRecyclerAdapter<PricingPackageBean> {

    private PackageCheckedListener<PricingPackageBean> checkedListener;
    /**
     * Holds only the last bound package; each bind overwrites it, and it does not follow the
     * highlight.
     */
    private PricingPackageBean selectedPackage;
    /**
     * Starts at 0, so the first package appears chosen before any tap.
     */
    private int selectedIndex = 0;
    private final Context context;

    public PackageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCheckedListener(PackageCheckedListener<PricingPackageBean> listener) {
        this.checkedListener = listener;
        setItemListener(new EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Without a checked listener, taps do not move the highlight.
                if (null != checkedListener) {
                    // Stored before notifyDataSetChanged so the redraw already highlights the
                    // tapped row.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    checkedListener.onItemChecked(datas.get(position));
                }
            }
        });
    }


    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_package_choose, parent, false);
        return new PackageViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PackageViewHolder) {
            PackageViewHolder viewHolder = (PackageViewHolder) holder;
            selectedPackage = datas.get(position);
            viewHolder.distanceText.setText(UnitFormat.formatKilometers(selectedPackage.getMileage()));
            viewHolder.timeText.setText(UnitFormat.formatHours(selectedPackage.getDuration()));
            // The container and both texts get the selected state. Rows that are not chosen are
            // set back to false, which recycled views need to drop an old highlight.
            viewHolder.container.setSelected(selectedIndex == position);
            viewHolder.timeText.setSelected(selectedIndex == position);
            viewHolder.distanceText.setSelected(selectedIndex == position);

        }

    }


    public interface PackageCheckedListener<T> {
        void onItemChecked(T data);
    }


    class PackageViewHolder extends ItemViewHolder {
        public LinearLayout container;
        public TextView timeText;
        public TextView distanceText;


        public PackageViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

}
