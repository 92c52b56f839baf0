/*
 * Lists car types with their prices for a pricing package, showing one title above each run of
 * consecutive entries that share a car type. onBindViewHolder fills each row from the base
 * adapter's datas list. It loads the car picture as a drawable resource named after the lowercased
 * image field. It wires the submit button to report that row's car to the OnItemCheckedListener.
 * The titles only group correctly when datas keeps cars of one type next to each other.
 */
package brarolin.dz.ep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.NumberUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.PricingPackageBean;

/**
 * Description : 车型和价格列表
 */
public class CarListAdapter extends BaseRecyclerAdapter<PricingPackageBean.PricingPackageCarBean> {

    private OnItemCheckedListener<PricingPackageBean.PricingPackageCarBean> checkedListener;
    /**
     * Holds whichever car was bound last, not a user choice; every onBindViewHolder call
     * overwrites it.
     */
    private PricingPackageBean.PricingPackageCarBean selectedCar;

    private final Context context;

    public CarListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener<PricingPackageBean.PricingPackageCarBean> listener) {
        this.checkedListener = listener;
    }


    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_carlist_choose, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CarViewHolder) {
            CarViewHolder viewHolder = (CarViewHolder) holder;
            selectedCar = datas.get(position);
            viewHolder.titleText.setText(selectedCar.getCarTypeName());
            viewHolder.carTypeName.setText(selectedCar.getRideTypeName());

            viewHolder.carTypeDesc.setText(TextUtils.isEmpty(selectedCar.getCarTypeDesc()) ? "" : selectedCar.getCarTypeDesc());
            viewHolder.passengerText.setText(TextUtils.isEmpty(selectedCar.getPassengerDesc()) ? "" : selectedCar.getPassengerDesc());
            viewHolder.luggageText.setText(TextUtils.isEmpty(selectedCar.getLuggageDesc()) ? "" : selectedCar.getLuggageDesc());
            // The stored price is divided by 100.0 and formatted to two decimals after the yen
            // sign, so a stored 12345 is shown as 123.45.
            viewHolder.priceText.setText("\u00a5" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedCar.getPrice() / 100.0)));

            // The image field is lowercased so it can match a drawable resource name.
            viewHolder.carImage.setImageBitmap(loadCarImage(selectedCar.getCarTypeImg().toLowerCase()));

            // The first row always shows its title. A later row shows it only when its car type
            // differs from the row above, so types A, A, B show titles on rows 0 and 2.
            if (position <= 0) {
                viewHolder.titleText.setVisibility(View.VISIBLE);

            } else {
                if (datas.get(position - 1).getCarType() != selectedCar.getCarType()) {
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                } else
                    viewHolder.titleText.setVisibility(View.GONE);
            }

            // Copied into a final local so the click lambda keeps this row's car after selectedCar
            // moves on to other rows.
            final PricingPackageBean.PricingPackageCarBean car = selectedCar;
            viewHolder.submitButton.setOnClickListener((v) -> {
                onCarClicked(car, v);
            });
        }

    }

    private void onCarClicked(PricingPackageBean.PricingPackageCarBean car, View view) {
        if (checkedListener != null) {
            checkedListener.onItemChecked(car);
        }

    }


    /**
     * Resolves the name to a drawable id with getIdentifier and decodes that resource into a
     * bitmap. Any exception on the way returns null, which leaves the ImageView without an image.
     */
    private Bitmap loadCarImage(String res) {
        try {

            if (res.equals("bigbus")) {
                res = "bigbus";
            }

            int id = context.getResources().getIdentifier(res, "drawable", context.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
            return null;
        }
    }


    public interface OnItemCheckedListener<T> {
        void onItemChecked(T data);
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no view
     * lookups.
     */
    class CarViewHolder extends ItemViewHolder {
        public TextView titleText;
        public ImageView carImage;
        public TextView carTypeName;
        public TextView carTypeDesc;

        public TextView passengerText;
        public TextView luggageText;
        public TextView priceText;
        public TextView submitButton;

        public CarViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_type_title);

            carImage = (ImageView) itemView.findViewById(R.id.imgv_car_pic);
            carTypeName = (TextView) itemView.findViewById(R.id.tv_car_type_name);
            carTypeDesc = (TextView) itemView.findViewById(R.id.tv_car_type_desc);

            passengerText = (TextView) itemView.findViewById(R.id.tv_passenger_limit);
            luggageText = (TextView) itemView.findViewById(R.id.tv_luggage_limit);
            priceText = (TextView) itemView.findViewById(R.id.tv_fee);
            submitButton = (TextView) itemView.findViewById(R.id.tv_submit);
        }
    }
}
