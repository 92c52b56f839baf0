/*
 * Lists the estimated car types in a vertical RecyclerView and tracks which row is chosen.
 * setValue replaces the list and adapter, resets selectedIndex to 0, and fires EVENT_CAR_TYPE when
 * the list is non-empty. Row taps and speed-up toggles go through selectCar, which moves the
 * choose flag, redraws and fires EVENT_CAR_TYPE again. The listener reads the result through
 * getEstimateInfo, which returns the bean at selectedIndex.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.NumberUtils;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.inf.CallCarEventType;

import java.util.ArrayList;

public class EPCallCarSelectCarNewView extends EPBaseCallCarView {
    private ArrayList<EPCallCarEstimateBean> estimateList;
    /**
     * Record the current selected index
     */
    private int selectedIndex = 0;
    private RecyclerView recyclerView;


    public EPCallCarSelectCarNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EPCallCarSelectCarNewView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_select_car, this, true);
        recyclerView = findViewById(R.id.selectCarRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setValue(Object o) {
        // Any ArrayList passes this check; the element cast is not verified here, so a wrong
        // element type only shows up when a bean is read.
        if (o instanceof ArrayList) {
            try {
                estimateList = (ArrayList<EPCallCarEstimateBean>) o;
                CarAdapter carAdapter = new CarAdapter();
                carAdapter.setDatas(estimateList, true);
                recyclerView.setAdapter(carAdapter);
                // Resetting to 0 makes getEstimateInfo return the first bean, while the
                // highlighted row still comes from each bean's own isChoose flag.
                selectedIndex = 0;
                if (estimateList.size() > 0)
                    eventListener.onEvent(CallCarEventType.EVENT_CAR_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class CarAdapter extends BaseRecyclerAdapter<EPCallCarEstimateBean> {

        public CarAdapter() {
            super();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_callcar_select_car_new, parent, false);
            CarViewHolder holder = new CarViewHolder(view);
            // Position is resolved at click time through getAdapterPosition because the bound
            // position can change; NO_POSITION, meaning a removed or not-yet-laid-out row, is
            // ignored.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
            holder.speedUpLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    toggleSpeedUp(position);
                }
            });
            return holder;
        }

        private void onItemClicked(CarViewHolder holder, View view) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            selectCar(position);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            if (datas != null && datas.size() > 0) {
                CarViewHolder carViewHolder = (CarViewHolder) holder;
                EPCallCarEstimateBean car = datas.get(pos);
                if (car == null)
                    return;
                // Rows offering speed-up show the extra line with its price text and use padding
                // of 12/12/12/6 dp (left, top, right, bottom). Rows without it use 12/14/12/16 dp.
                if (car.getAccelerateEnable()) {
                    carViewHolder.speedUpLayout.setVisibility(View.VISIBLE);
                    carViewHolder.speedUpIcon.setImageResource(car.isSpeedUp() ? R.mipmap.ep_icon_choosed : R.mipmap.icon_unchoose);
                    carViewHolder.speedUpPriceText.setText(car.getAddPriceTypeDesc());
                    carViewHolder.itemLayout.setPadding(DeviceUtils.dpToPx(12.0F), DeviceUtils.dpToPx(12.0F)
                            , DeviceUtils.dpToPx(12.0F), DeviceUtils.dpToPx(6.0F));
                } else {
                    carViewHolder.speedUpLayout.setVisibility(View.GONE);
                    carViewHolder.itemLayout.setPadding(DeviceUtils.dpToPx(12.0F), DeviceUtils.dpToPx(14.0F)
                            , DeviceUtils.dpToPx(12.0F), DeviceUtils.dpToPx(16.0F));
                }
                carViewHolder.carTypeText.setText(car.getName());
                // A null price shows the fixed metered-fare text. Otherwise the price is formatted
                // with one decimal place, inserted into ep_money_estimate, and then enlarged by
                // buildPriceSpan.
                if (car.getPrice() == null) {
                    carViewHolder.priceText.setText("打表计价");
                } else {
                    carViewHolder.priceText.setText(buildPriceSpan(String.format(EPCallCarSelectCarNewView.this.getResources().getString(R.string.ep_money_estimate), NumberUtils.toFixedString(car.getPrice().doubleValue(), 1))));
                }
                // The chosen row gets the light-grey background and 18sp name text; the others get
                // white and 16sp, since setTextSize(float) uses sp.
                if (car.isChoose()) {
                    carViewHolder.chooseIcon.setImageResource(R.mipmap.ep_icon_choosed);
                    carViewHolder.itemLayout.setBackgroundResource(R.drawable.ep_shape_corner_4_bg_car_light_grey);

                    carViewHolder.carTypeText.setTextSize(18);

                } else {
                    carViewHolder.chooseIcon.setImageResource(R.mipmap.icon_unchoose);
                    carViewHolder.itemLayout.setBackgroundResource(R.drawable.ep_shape_corner_4_bg_white);
                    carViewHolder.carTypeText.setTextSize(16);
                }

            }

        }

        /**
         * Returns early when the row is already chosen, so no event fires. Otherwise, with row 0
         * chosen and row 2 tapped, bean 0 is unflagged, bean 2 is flagged, selectedIndex becomes
         * 2, all rows redraw and EVENT_CAR_TYPE is sent.
         */
        private void selectCar(int position) {
            if (selectedIndex == position)
                return;
            datas.get(selectedIndex).setChoose(false);
            datas.get(position).setChoose(true);
            selectedIndex = position;
            notifyDataSetChanged();
            eventListener.onEvent(CallCarEventType.EVENT_CAR_TYPE);
        }

        /**
         * Turning speed-up on also chooses the row; turning it off leaves the choice alone. If the
         * row is already chosen, selectCar returns early, so no event fires and only this redraw
         * shows the change.
         */
        private void toggleSpeedUp(int adapterPosition) {
            EPCallCarEstimateBean car = datas.get(adapterPosition);
            car.setSpeedUp(!car.isSpeedUp());
            if (car.isSpeedUp()) {
                selectCar(adapterPosition);
            }
            notifyDataSetChanged();
        }

        class CarViewHolder extends BaseRecyclerAdapter<EPCallCarEstimateBean>.ItemViewHolder {
            TextView carTypeText;
            TextView priceText;
            ImageView chooseIcon;
            TextView speedUpPriceText;
            ConstraintLayout itemLayout;
            LinearLayout speedUpLayout;
            ImageView speedUpIcon;

            public CarViewHolder(View itemView) {
                super(itemView);
                carTypeText = itemView.findViewById(R.id.tv_car_type);
                priceText = itemView.findViewById(R.id.tv_price);
                chooseIcon = itemView.findViewById(R.id.iv_choose);
                itemLayout = itemView.findViewById(R.id.cl_car_item);
                speedUpLayout = itemView.findViewById(R.id.ll_speed_up);
                speedUpIcon = itemView.findViewById(R.id.iv_speed_up);
                speedUpPriceText = itemView.findViewById(R.id.tv_speed_up_price);
            }
        }

        /**
         * Enlarges every character except the first and last to 18dp, using an exclusive span from
         * index 1 to length-1; a 6-character string gets characters 1 to 4 enlarged.
         * AbsoluteSizeSpan(int) takes pixels, hence dpToPx.
         */
        private SpannableString buildPriceSpan(String price) {
            SpannableString spannableString = new SpannableString(price);
            AbsoluteSizeSpan charSizeSpan = new AbsoluteSizeSpan(DeviceUtils.dpToPx(18.0F));
            spannableString.setSpan(charSizeSpan, 1, price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }



    /**
     * Returns null while the list is unset or empty; otherwise it returns the bean at
     * selectedIndex, which setValue resets to 0 and selectCar updates.
     */
    public EPCallCarEstimateBean getEstimateInfo() {
        if (estimateList != null && estimateList.size() > 0)
            return estimateList.get(selectedIndex);
        else
            return null;
    }
}
