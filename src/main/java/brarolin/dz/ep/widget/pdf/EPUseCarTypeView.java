/*
 * A filter panel of car-type chips that the user toggles and then applies to an order query
 * request. setQueryOrderReqBean stores the request. setShowData stores the types, copies the
 * request's saved type ids into the working selection and draws one chip per type. Tapping a chip
 * flips its id in selectedTypes and restyles it. Reset clears the selection and redraws, and
 * confirm copies the selection into the request and hands the request to the TypeClickListener.
 */
package brarolin.dz.ep.widget.pdf;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;
import brarolin.dz.ep.widget.EPFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EPUseCarTypeView extends LinearLayout {

    private EPFlowLayout flowLayout;
    private EPPDFBottomView bottomView;
    private List<String> confirmedTypes;
    /**
     * Confirm writes the chosen type ids into this request without a null check, so it must be set
     * before the user confirms.
     */
    private EPQueryOrderReqBean queryOrderReqBean;
    private List<EPQueryConditionsBean.CarType> carTypes;
    /**
     * The working selection of type ids. Taps and reset change it, and only confirm copies it out.
     */
    private List<String> selectedTypes;
    private TypeClickListener typeClickListener;

    public EPUseCarTypeView(Context context) {
        this(context, null);
    }

    public EPUseCarTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPUseCarTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_use_car_type, this, true);
        flowLayout = findViewById(R.id.flow_layout);
        bottomView = findViewById(R.id.bottom_view);
        confirmedTypes = new ArrayList<>();
        selectedTypes = new ArrayList<>();

        setupBottomListener();
    }

    private void setupBottomListener() {
        bottomView.setBottomClickListener(new EPPDFBottomView.BottomClickListener() {
            @Override
            public void onReset() {
                selectedTypes.clear();
                // Redrawing after the clear is what removes the highlight, because the new chips
                // find no matching ids.
                refreshTypeViews();
            }

            @Override
            public void onDetermine() {
                if (selectedTypes != null) {
                    // After this, confirmedTypes and the request's type list hold a copy of
                    // selectedTypes. Later taps do not change them until the next confirm.
                    confirmedTypes = new ArrayList<>(selectedTypes);
                    queryOrderReqBean.setArrCarTypes(confirmedTypes);
                }
                if (typeClickListener != null) {
                    // The listener gets the same request object holding the confirmed ids. With no
                    // listener, the request is still updated.
                    typeClickListener.onConfirmClick(queryOrderReqBean);
                }
            }
        });
    }

    public void setShowData(List<EPQueryConditionsBean.CarType> carTypes) {
        this.carTypes = carTypes;
        // With no request, or no saved type ids, the current selection is kept as it is before
        // redrawing.
        if (queryOrderReqBean != null && queryOrderReqBean.getArrCarTypes() != null) {
            confirmedTypes = queryOrderReqBean.getArrCarTypes();
            // The ids are copied into selectedTypes, so taps do not touch confirmedTypes until
            // confirm. The copy replaces any current selection.
            selectedTypes = new ArrayList<>(confirmedTypes);
        }
        refreshTypeViews();
    }

    /**
     * Clears the chips, then adds one chip per car type, tagged with its id. Only selected chips
     * get the highlight; the rest keep the item layout's own look. Adds none until data is given.
     */
    public void refreshTypeViews() {
        flowLayout.removeAllViews();
        if (carTypes == null) {
            return;
        }
        for (int position = 0; position < carTypes.size(); position++) {
            if (flowLayout != null) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ep_item_type_flow, null);
                textView.setText(carTypes.get(position).getName());
                // The id stored as the tag is read back with a String cast in onTypeClicked and
                // matched by isSelected.
                textView.setTag(carTypes.get(position).getId());
                if (isSelected(carTypes.get(position).getId())) {
                    updateItemStyle(true, textView);
                }
                flowLayout.addView(textView);
                textView.setOnClickListener(v -> onTypeClicked(textView, v));
            }
        }
    }

    private void onTypeClicked(TextView textView, View v) {
        String tag = (String) v.getTag();
        // Toggling works like this: with selection [x], tapping chip y gives [x, y] and highlights
        // y; tapping x then gives [y] and gives x the grey style.
        if (isSelected(tag)) {
            updateItemStyle(false, textView);
            //在已选中列表里查找点击的子项,如果存在,移除,不存在,添加到选中列表
            selectedTypes.remove(tag);
        } else {
            selectedTypes.add(tag);
            updateItemStyle(true, textView);
        }

    }

    private void updateItemStyle(boolean isSelect, TextView textView) {
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_color));
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_shape_corner_4_bg_little_green_str_green));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.regular_text_color));
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_shape_corner_4_bg_grey));
        }
    }

    private boolean isSelected(String sceneId) {
        for (String scene : selectedTypes) {
            // sceneId must not be null, since equals is called on it. The scan is linear in the
            // size of the selection.
            if (sceneId.equals(scene)) {
                return true;
            }
        }
        return false;
    }

    public void setQueryOrderReqBean(EPQueryOrderReqBean queryOrderReqBean) {
        // This only stores the request and does not redraw, so it must come before setShowData for
        // saved types to appear selected.
        this.queryOrderReqBean = queryOrderReqBean;
    }


    public interface TypeClickListener {
        void onConfirmClick(EPQueryOrderReqBean bean);
    }

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }
}
