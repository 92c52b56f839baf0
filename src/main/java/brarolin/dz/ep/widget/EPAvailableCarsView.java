/*
 * Lists car type names as TextViews added one by one to the inflated container. Each CarTypeItem
 * supplies the text, and its index only decides spacing: index 0 gets no left margin and any other
 * index gets 15 dp.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DeviceUtils;

import brarolin.dz.ep.R;

/**
 * 可用车型列表
 */

public class EPAvailableCarsView extends FrameLayout {
    private LinearLayout carsLayout;




    /**
     * Holds a display position and a car type label; neither is checked, and only the index's
     * being zero or not affects layout.
     */
    public static class CarTypeItem {
        private int mIndex;
        private String mCarType;

        public CarTypeItem(int index, String carType) {
            mIndex = index;
            mCarType = carType;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public String getCarType() {
            return mCarType;
        }

        public void setCarType(String carType) {
            this.mCarType = carType;
        }
    }

    public EPAvailableCarsView(Context context) {
        this(context, null);
    }

    public EPAvailableCarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPAvailableCarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_available_cars, this, true);

        carsLayout = findViewById(R.id.ll_available_cars);
    }

    /**
     * Null items are ignored. Views are appended in call order, never reordered or deduplicated,
     * so two calls with index 0 both get no margin.
     */
    public void addCarTypeView(Context context, CarTypeItem carTypeItem) {
        if (carTypeItem == null) {
            return;
        }
        TextView tvCarTypeView = new TextView(context);
        tvCarTypeView.setText(carTypeItem.getCarType());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (carTypeItem.getIndex() != 0) {
            params.leftMargin = DeviceUtils.dpToPx(15f);
        }
        tvCarTypeView.setLayoutParams(params);
        carsLayout.addView(tvCarTypeView);
    }
}
