/*
 * Shows package tags as single-choice names, with the first one highlighted until a tap moves the
 * highlight. setOnItemCheckedListener registers an item listener with the base adapter. That
 * listener stores the tapped index, redraws every row and reports the tapped tag. Binding marks a
 * row selected when its position matches the stored index.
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

/**
 * Description : 套餐标签列表
 */
public class TagListAdapter extends BaseRecyclerAdapter<PricingPackageBean.PricingPackageTagBean> {

    private TagCheckedListener<PricingPackageBean.PricingPackageTagBean> checkedListener;
    /**
     * Each bind overwrites this, so it holds the last bound tag, not the chosen one.
     */
    private PricingPackageBean.PricingPackageTagBean selectedTag;
    /**
     * Starts at 0, so the first tag appears chosen before any tap.
     */
    private int selectedIndex = 0;
    private final Context context;

    public TagListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCheckedListener(TagCheckedListener<PricingPackageBean.PricingPackageTagBean> listener) {
        this.checkedListener = listener;
        setItemListener(new EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Without a checked listener, taps do not move the highlight.
                if (null != checkedListener) {
                    // Set before notifyDataSetChanged so the redraw already shows the new choice.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    checkedListener.onItemChecked(datas.get(position));
                }
            }
        });
    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_cartype_choose, parent, false);
        return new TagViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TagViewHolder) {
            TagViewHolder viewHolder = (TagViewHolder) holder;
            selectedTag = datas.get(position);
            viewHolder.nameText.setText(String.valueOf(selectedTag.getName()));
            // The container and the name both get the selected state. Rows that are not chosen are
            // set back to false, so recycled views drop an old highlight.
            viewHolder.container.setSelected(selectedIndex == position);
            viewHolder.nameText.setSelected(selectedIndex == position);

        }

    }


    public interface TagCheckedListener<T> {
        void onItemChecked(T data);
    }


    class TagViewHolder extends ItemViewHolder {
        public LinearLayout container;
        public TextView nameText;


        public TagViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
