/*
 * A drop-down filter popup that shows one of three panels (use-car scene, car type or time) over
 * one shared EPQueryOrderReqBean. setQueryOrderReqBean must be called first, because it resolves
 * the panel views and wires their callbacks, and setTypeAndData dereferences them. Picking a scene
 * or type, or confirming the time panel, hands the bean to QueryConfirmListener and dismisses the
 * popup. Tapping a start or end time opens DateTimePickerDialog, and its result is written back
 * into the time panel.
 */
package brarolin.dz.ep.widget.pdf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;

import java.util.Calendar;

public class ScreenPopupWindow extends PopupWindow {

    private View contentView;
    private AppCompatActivity activity;
    private EPUseCarSceneView sceneView;//选择用车场景
    private EPUseCarTypeView typeView;//选择用车类型
    private EPUseCarTimeView timeView;
    private View nullView;

    /**
     * All three panels receive this same instance, so their edits accumulate in it before it is
     * passed to the listener.
     */
    private EPQueryOrderReqBean queryBean;
    private QueryConfirmListener clickListener;
    private EPQueryConditionsBean conditionsBean;

    public void setClickListener(QueryConfirmListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be set before setTypeAndData to fill the scene or type lists; if it is null, those
     * panels keep their current data.
     */
    public void setQueryConditionsBean(EPQueryConditionsBean queryConditionsBean) {
        this.conditionsBean = queryConditionsBean;
    }

    public ScreenPopupWindow(AppCompatActivity activity) {
        this.activity = activity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ep_pop_window_pdf_screen, null, false);
        //高度和宽度
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Runs on every setQueryOrderReqBean call, rebinding the callbacks with the new bean.
     */
    private void bindViews() {
        sceneView = contentView.findViewById(R.id.scene_view);
        typeView = contentView.findViewById(R.id.car_type_view);
        timeView = contentView.findViewById(R.id.time_view);
        nullView = contentView.findViewById(R.id.view_null);

        sceneView.setQueryOrderReqBean(queryBean);
        typeView.setQueryOrderReqBean(queryBean);
        timeView.setQueryOrderReqBean(queryBean);

        sceneView.setSceneClickListener(this::onSceneSelected);

        typeView.setTypeClickListener(this::onTypeSelected);

        timeView.setTypeClickListener(new EPUseCarTimeView.TimeClickListener() {
            @Override
            public void onConfirm(EPQueryOrderReqBean queryOrderReqBean) {
                notifyResult();
            }

            @Override
            public void onTimeClick(boolean startTime) {
                showDatePicker(startTime);
            }
        });

        // The blank area under the panels acts as a close target.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void onSceneSelected(EPQueryOrderReqBean queryOrderReqBean) {
        notifyResult();
    }

    private void onTypeSelected(EPQueryOrderReqBean queryOrderReqBean) {
        notifyResult();
    }

    public void setQueryOrderReqBean(EPQueryOrderReqBean queryOrderReqBean) {
        this.queryBean = queryOrderReqBean;
        bindViews();
    }

    /**
     * 1 shows scenes, 2 shows car types and 3 shows the time panel. Any other value leaves
     * visibility and data unchanged.
     */
    public void setTypeAndData(int chooseType) {
        switch (chooseType) {
            case 1://用车场景
                sceneView.setVisibility(View.VISIBLE);
                typeView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                //设置数据
                if (conditionsBean != null) {
                    sceneView.setShowData(conditionsBean.getArrScenes());
                }
                break;
            case 2://用车类型
                sceneView.setVisibility(View.GONE);
                typeView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
                if (conditionsBean != null) {
                    typeView.setShowData(conditionsBean.getArrCarTypes());
                }
                break;
            case 3://用车时间
                sceneView.setVisibility(View.GONE);
                typeView.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the popup directly below the anchor, or closes it if it is already open.
     */
    public void toggle(final View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 显示日历选择时间日期
     *
     * @param time true:开始时间 false:结束时间
     */
    private void showDatePicker(boolean time) {
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog();
        // Set before show, because the dialog picks its title in onCreateDialog.
        pickerDialog.setStartTime(time);
        pickerDialog.show(activity.getSupportFragmentManager(), "EPPDFScreenPopWindow");
        // Setting the listener after show still works, because show only commits a fragment
        // transaction and a submit can only happen later.
        pickerDialog.setConfirmButtonClick((startTime, selected) -> {
            applyPickedTime(time, startTime, selected);
        });
    }

    private void applyPickedTime(boolean originStartTime, boolean startTime, Calendar selected) {
        // The result is dropped if the time panel is gone or hidden by the time the picker
        // returns.
        if (timeView == null) return;
        if (timeView.getVisibility() != View.VISIBLE) return;
        // The captured flag from showDatePicker decides the bound; the dialog echoes the same
        // value back as startTime.
        if (originStartTime) {
            timeView.setStartTime(selected);
        } else {
            timeView.setEndTime(selected);
        }
    }

    /**
     * 回调并且关闭pop
     */
    private void notifyResult() {
        if (clickListener != null) {
            clickListener.onQueryConfirmed(queryBean);
        }
        dismiss();
    }

    public interface QueryConfirmListener {
        void onQueryConfirmed(EPQueryOrderReqBean queryOrderReqBean);
    }
}
