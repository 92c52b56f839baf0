/*
 * Keeps a state of normal, selected or locked for the comfort, commerce and luxury car types, and
 * draws each type's row to match. A row click first tells the select listener. onCarTypeSelected
 * then applies the min and max selection rules and the multipleChoice reset, toggles the state,
 * and redraws. CAR_TYPE carries a weight and a CarInfo of name, icons and colors. refreshCarViews
 * uses them per status through CAR_TYPE.setStatus, and getWeightCarType and getMainType use the
 * weight. The gb type has a weight and info but no row here.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.select.OnItemSelectListener;
import com.torretro.brarolin.databinding.CarTypeViewBinding;
import brarolin.dz.base.util.ColorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarTypeView extends LinearLayout implements ClickHandler {
    /**
     * Holds only the types put in by initStatuses or updateStatus; refreshCarViews draws only
     * comfort, commerce and luxury.
     */
    protected final HashMap<CAR_TYPE,CAR_STATUS> statusMap = new HashMap<>();
    CarTypeViewBinding binding;
    OnItemSelectListener<CAR_TYPE> selectListener;
    /**
     * minSelectCount stays 1, since nothing here changes it; maxSelectCount is unlimited until
     * setMaxSelectCount is called.
     */
    int minSelectCount = 1,maxSelectCount = Integer.MAX_VALUE;
    boolean multipleChoice = false;
    public CarTypeView(Context context) {
        this(context, null);
    }

    public CarTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_car_type, this, true);
        binding.setClick(this);
        initStatuses();
    }

    /**
     * 设置车型支持类型
     */
    protected void initStatuses() {
        // Comfort starts selected, so the default state already meets the one-selection minimum.
        putStatus(CAR_TYPE.comfort,CAR_STATUS.select);
        putStatus(CAR_TYPE.commerce,CAR_STATUS.normal);
        putStatus(CAR_TYPE.luxury,CAR_STATUS.normal);
        refreshCarViews();
    }

    protected void putStatus(CAR_TYPE carType,CAR_STATUS status){
        statusMap.put(carType,status);
    }

    /**
     * Unlike setAllStatus, this does not redraw, so callers must call refreshCarViews afterwards.
     */
    public void updateStatus(CAR_TYPE carType,CAR_STATUS status){
        if (statusMap.containsKey(carType)){
            statusMap.remove(carType);
        }
        statusMap.put(carType,status);
    }

    /**
     * Returns false for a type missing from the map, such as gb, and for a locked type; either way
     * the state is unchanged.
     */
    protected boolean toggleCarType(CAR_TYPE carType){
        boolean isSuccess = false;
        CAR_STATUS carStatus = statusMap.get(carType);
        if (carStatus != null && carStatus != CAR_STATUS.lock){
            updateStatus(carType,CAR_STATUS.toggle(carStatus));
            isSuccess = true;
        }
        return isSuccess;
    }

    protected void onCarTypeSelected(CAR_TYPE carType) {
        // When the flag is set, every selected type is reset first, so a click leaves at most that
        // one type selected.
        if (multipleChoice){
            for (Map.Entry<CAR_TYPE, CAR_STATUS> entry : statusMap.entrySet()) {
                if (entry.getValue() == CAR_STATUS.select) entry.setValue(CAR_STATUS.normal);
            }
        }
        int selectCount = getSelectCount();
        // The only remaining selection cannot be deselected. For example, with comfort alone
        // selected, clicking comfort gives count 1, which is not above 1, so nothing happens.
        // Clicking commerce is allowed and selects it. After that, clicking comfort (count 2)
        // deselects it.
        if(selectCount > minSelectCount || statusMap.get(carType) != CAR_STATUS.select){
            // A click only selects while fewer than maxSelectCount types are selected; deselecting
            // is always allowed.
            if(selectCount < maxSelectCount || statusMap.get(carType) == CAR_STATUS.select){
                // Views are redrawn only when the toggle succeeds.
                if (toggleCarType(carType)) refreshCarViews();
            }
        }

    }

    private int getSelectCount() {
        int selectCount = 0;
        for (Map.Entry<CAR_TYPE, CAR_STATUS> entry : statusMap.entrySet()) {
            if (entry.getValue() == CAR_STATUS.select) selectCount++;
        }
        return selectCount;
    }

    public void refreshCarViews() {
        for (Map.Entry<CAR_TYPE, CAR_STATUS> entry : statusMap.entrySet()) {
            switch (entry.getKey()) {
                case comfort:
                    CAR_TYPE.setStatus(entry.getKey(),entry.getValue(),binding.comfortCarLinear,binding.comfortCarIcon,binding.comfortCarName);
                    break;
                case commerce:
                    CAR_TYPE.setStatus(entry.getKey(),entry.getValue(),binding.commerceCarLinear,binding.commerceCarIcon,binding.commerceCarName);
                    break;
                case luxury:
                    CAR_TYPE.setStatus(entry.getKey(),entry.getValue(),binding.luxuryCarLinear,binding.luxuryCarIcon,binding.luxuryCarName);
                    break;
            }
        }
    }

    /**
     * Returns the highest-weight selected type, e.g. comfort (0) and luxury (2) give luxury, or
     * null when nothing is selected.
     */
    public CAR_TYPE getWeightCarType(){
        CAR_TYPE maxCarType = null;
        for (Map.Entry<CAR_TYPE, CAR_STATUS> entry : statusMap.entrySet()) {
            CAR_STATUS carStatus = entry.getValue();
            if(carStatus == CAR_STATUS.select){
                CAR_TYPE carType = entry.getKey();
                if(maxCarType == null){
                    maxCarType = carType;
                }else{
                    if(carType.weight > maxCarType.weight){
                        maxCarType = carType;
                    }
                }
            }
        }
        return maxCarType;
    }

    /**
     * The type a set of chosen types is priced as: the one with the highest weight, e.g. comfort
     * and commerce give commerce; comfort when the set is empty.
     */
    public static CAR_TYPE getMainType(Set<CAR_TYPE> carTypes) {
        CAR_TYPE main = null;
        if (carTypes != null) {
            for (CAR_TYPE carType : carTypes) {
                if (main == null || carType.weight > main.weight) {
                    main = carType;
                }
            }
        }
        // A null set also falls back to comfort.
        return main == null ? CAR_TYPE.getDefault() : main;
    }

    public void resetAllNormal() {
        setAllStatus(CAR_STATUS.normal);
    }

    public void lockAll(){
        setAllStatus(CAR_STATUS.lock);
    }

    /**
     * Every type in the map gets the same status and then all rows are redrawn; lockAll makes
     * every row unclickable through setStatus.
     */
    private void setAllStatus(CAR_STATUS x){
        for (Map.Entry<CAR_TYPE, CAR_STATUS> entry : statusMap.entrySet()) {
            entry.setValue(x);
        }
        refreshCarViews();
    }

    /**
     * The value is not checked; a value at or below the current count blocks new selections but
     * still allows deselecting.
     */
    public void setMaxSelectCount(int MAX_SELECT) {
        this.maxSelectCount = MAX_SELECT;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comfort_car_Linear:
                // The listener is told before the state changes, even when the click is then
                // refused, so it cannot read the new state.
                selectListener.onSelect(CAR_TYPE.comfort);
                onCarTypeSelected(CAR_TYPE.comfort);
                break;
            case R.id.commerce_car_Linear:
                selectListener.onSelect(CAR_TYPE.commerce);
                onCarTypeSelected(CAR_TYPE.commerce);
                break;
            case R.id.luxury_car_Linear:
                selectListener.onSelect(CAR_TYPE.luxury);
                onCarTypeSelected(CAR_TYPE.luxury);
                break;
        }
    }

    public void setOnSelectListener(OnItemSelectListener<CAR_TYPE> onSelectListener) {
        this.selectListener = onSelectListener;
    }

    public enum CAR_STATUS {
        normal,
        select,
        lock;

        /**
         * Swaps normal and selected; locked stays locked.
         */
        static public CAR_STATUS toggle(CAR_STATUS carStatus) {
            switch (carStatus) {
                case normal:
                    carStatus = CAR_STATUS.select;
                    break;
                case select:
                    carStatus = CAR_STATUS.normal;
                    break;
                case lock:
                    carStatus = CAR_STATUS.lock;
                    break;
            }
            return carStatus;
        }
    }

    public enum CAR_TYPE {
        comfort(0, new CarInfo.CarInfoBuilder()
                .setName("舒适型")
                .setNormalIcon(R.drawable.new_comfort_car)
                .setSelectedIcon(R.drawable.new_comfort_car_blue).build()),
        commerce(1, new CarInfo.CarInfoBuilder().setName("商务型")
                .setNormalIcon(R.drawable.new_commerce_car)
                .setSelectedIcon(R.drawable.new_commerce_car_blue).build()),
        luxury(2, new CarInfo.CarInfoBuilder()
                .setName("豪华型")
                .setNormalIcon(R.drawable.new_luxury_car)
                .setSelectedIcon(R.drawable.new_luxury_car_blue).build()),
        // The state-guest car (国宾车) the call-car screen books; this view shows no row for it.
        gb(3, new CarInfo.CarInfoBuilder()
                .setName("国宾型")
                .setNormalIcon(R.drawable.new_luxury_car)
                .setSelectedIcon(R.drawable.new_luxury_car_blue).build());
        //根据权重去大车显示
        public int weight = 0;
        /**
         * Rows draw from this info; a type without one falls back to an empty info, icon 0 and
         * color 0.
         */
        private CarInfo carInfo;
        CAR_TYPE(int weight,CarInfo carInfo) {
            this.weight = weight;
            this.carInfo = carInfo;
        }
        public CarInfo getCar(){
            return carInfo == null ? new CarInfo.CarInfoBuilder().build() : carInfo;
        }
        private int getIconRes(CAR_STATUS carTypeStatus){
            return carInfo == null ? 0 : carInfo.iconFor(carTypeStatus);
        }

        private int getTextColor(CAR_STATUS carTypeStatus){
            // The stored value is a color resource id, resolved to a color here.
            return carInfo == null ? 0 : ColorUtil.getColor(carInfo.colorFor(carTypeStatus));
        }

        public static CAR_TYPE getDefault(){
            return CAR_TYPE.comfort;
        }

        public static void setStatus(CAR_TYPE carType, CAR_STATUS carStatus, ViewGroup vgRoot, ImageView ivCarIcon, TextView tvCarName) {
            //锁定状态下无限禁用点击事件
            vgRoot.setClickable(carStatus != CarTypeView.CAR_STATUS.lock);
            ivCarIcon.setImageResource(carType.getIconRes(carStatus));
            tvCarName.setTextColor(carType.getTextColor(carStatus));
            tvCarName.setText(carType.getCar().name);
        }
    }

    /**
     * Holds resource ids, not resolved colors. The builder has setters only for the name and the
     * two icons, so every type shares the default colors and lock icon.
     */
    static class CarInfo{
        public String name;
        public int normalColor, selectedColor, lockedColor;
        public int selectedIcon = 0, lockedIcon = 0, normalIcon = 0;

        private CarInfo(CarInfoBuilder builder) {
            name = builder.name;
            normalColor = builder.normalColor;
            selectedColor = builder.selectedColor;
            lockedColor = builder.lockedColor;
            selectedIcon = builder.selectedIcon;
            lockedIcon = builder.lockedIcon;
            normalIcon = builder.normalIcon;
        }

        public int iconFor(CAR_STATUS carTypeStatus){
            int icon;
            switch (carTypeStatus){
                case normal:
                    icon = normalIcon;
                    break;
                case select:
                    icon = selectedIcon;
                    break;
                case lock:
                    icon = lockedIcon;
                    break;
                default:
                    icon = 0;
            }
            return icon;
        }

        public int colorFor(CAR_STATUS carTypeStatus){
            int color;
            switch (carTypeStatus){
                case normal:
                    color = normalColor;
                    break;
                case select:
                    color = selectedColor;
                    break;
                case lock:
                    color = lockedColor;
                    break;
                default:
                    color = 0;
            }
            return color;
        }

        public static final class CarInfoBuilder {
            private String name;
            private int normalColor = R.color.text_color_normal;
            private int selectedColor = R.color.black3;
            private int lockedColor = R.color.text_color_hint_1;
            private int selectedIcon;
            private int lockedIcon = R.drawable.icon_lock;
            private int normalIcon;

            public CarInfoBuilder() {
            }

            public CarInfoBuilder setName(String val) {
                name = val;
                return this;
            }

            public CarInfoBuilder setSelectedIcon(int val) {
                selectedIcon = val;
                return this;
            }

            public CarInfoBuilder setNormalIcon(int val) {
                normalIcon = val;
                return this;
            }

            public CarInfo build() {
                return new CarInfo(this);
            }
        }
    }


}
