/*
 * A filter panel of scene chips that the user toggles and then applies to an order query request.
 * setQueryOrderReqBean supplies the request. setShowData supplies the scenes, seeds the working
 * selection from the request's saved ids and draws one chip per scene. Taps change only
 * selectedScenes and the tapped chip's style. Reset in the bottom bar clears the selection and
 * redraws, and confirm writes the selection into the request and hands it to the
 * SceneClickListener.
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

public class EPUseCarSceneView extends LinearLayout {

    private EPFlowLayout flowLayout;
    private EPPDFBottomView bottomView;
    //已确认选中的场景
    private List<String> confirmedScenes;
    /**
     * Set by setQueryOrderReqBean. setShowData reads its saved scene ids and confirm writes the
     * chosen ids into it, so it must be set before the user confirms.
     */
    private EPQueryOrderReqBean queryOrderReqBean;
    private List<EPQueryConditionsBean.CarScene> scenes;
    /**
     * The working selection of scene ids. Taps and reset change it, and only confirm copies it
     * out.
     */
    private List<String> selectedScenes;
    private SceneClickListener sceneListener;

    public EPUseCarSceneView(Context context) {
        this(context, null);
    }

    public EPUseCarSceneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPUseCarSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_use_car_scene, this, true);
        flowLayout = findViewById(R.id.flow_layout);
        bottomView = findViewById(R.id.bottom_view);
        confirmedScenes = new ArrayList<>();
        selectedScenes = new ArrayList<>();
        setupBottomListener();
    }

    private void setupBottomListener() {
        bottomView.setBottomClickListener(new EPPDFBottomView.BottomClickListener() {
            @Override
            public void onReset() {
                // The redraw is needed because clearing the list alone would leave chips
                // highlighted. Afterwards no chip matches, so every chip shows the item layout's
                // look.
                selectedScenes.clear();
                refreshSceneViews();
            }

            @Override
            public void onDetermine() {
                if (selectedScenes != null) {
                    // confirmedScenes and the request's scene list get a copy of selectedScenes, so
                    // later taps do not change them until the next confirm.
                    confirmedScenes = new ArrayList<>(selectedScenes);
                    queryOrderReqBean.setArrScenes(confirmedScenes);
                }
                if (sceneListener != null) {
                    // The listener gets the same request object, which now holds the confirmed
                    // ids. With no listener, the request is still updated.
                    sceneListener.onConfirmClick(queryOrderReqBean);
                }
            }
        });
    }

    /**
     * Clears the chips, then adds one chip per scene, tagged with its id. Only selected chips get
     * the highlight here; the rest keep the item layout's own look. Adds none until data is given.
     */
    public void refreshSceneViews() {
        flowLayout.removeAllViews();
        if (scenes == null) {
            return;
        }
        for (int position = 0; position < scenes.size(); position++) {
            if (flowLayout != null) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ep_item_scene_flow, null);
                textView.setText(scenes.get(position).getName());
                // The id stored here is read back by onSceneClicked with a String cast, matching
                // the String parameter that isSelected takes.
                textView.setTag(scenes.get(position).getId());
                if (isSelected(scenes.get(position).getId())) {
                    updateItemStyle(true, textView);
                }
                flowLayout.addView(textView);
                // The lambda captures this chip's TextView so the handler can restyle it; v is
                // that same view.
                textView.setOnClickListener(v -> onSceneClicked(textView, v));
            }
        }
    }

    private void onSceneClicked(TextView textView, View v) {
        String tag = (String) v.getTag();
        // Toggling works like this: with selection [a], tapping chip b gives [a, b] and highlights
        // b; tapping a then gives [b] and gives a the grey style.
        if (isSelected(tag)) {
            updateItemStyle(false, textView);
            //在已选中列表里查找点击的子项,如果存在,移除,不存在,添加到选中列表
            selectedScenes.remove(tag);
        } else {
            selectedScenes.add(tag);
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
        for (String scene : selectedScenes) {
            // sceneId must not be null, since equals is called on it. The scan is linear in the
            // size of the selection.
            if (sceneId.equals(scene)) {
                return true;
            }
        }
        return false;
    }

    public void setQueryOrderReqBean(EPQueryOrderReqBean queryOrderReqBean) {
        this.queryOrderReqBean = queryOrderReqBean;
    }

    public void setSceneClickListener(SceneClickListener sceneClickListener) {
        this.sceneListener = sceneClickListener;
    }

    public interface SceneClickListener {
        void onConfirmClick(EPQueryOrderReqBean queryOrderReqBean);
    }

    public void setShowData(List<EPQueryConditionsBean.CarScene> scenes) {
        this.scenes = scenes;
        // With no request, or no saved ids, the current selection is kept as it is before
        // redrawing.
        if (queryOrderReqBean != null && queryOrderReqBean.getArrScenes() != null) {
            confirmedScenes = queryOrderReqBean.getArrScenes();
            // The ids are copied into selectedScenes, so taps do not touch confirmedScenes until
            // confirm. The copy replaces any current selection.
            selectedScenes = new ArrayList<>(confirmedScenes);
        }
        refreshSceneViews();
    }
}
