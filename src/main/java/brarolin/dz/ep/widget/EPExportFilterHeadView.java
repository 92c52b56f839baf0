/*
 * Drives a header of three filter toggles (scene, genre and time, keyed 1 to 3) so that at most
 * one is open at a time. A tap maps the clicked container to its key. If a filter is already open,
 * the tap closes it, reports that filter with status 8 and resets all three; otherwise it opens
 * the tapped filter, records 9 in filterStates and reports that. Each toggle's text colour and
 * arrow icon follow the recorded state, and resetFilters closes all of them.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class EPExportFilterHeadView extends LinearLayout implements View.OnClickListener {

    private TextView sceneText,genreText,timeText;
    private ImageView sceneIcon,genreIcon,timeIcon;

    /*
    filter map <filterId,filterResult>
    {1:8,2:8,3:8}
    8-->未打开
    9-->已打开
    */
    private LinkedHashMap<Integer,Integer> filterStates = new LinkedHashMap<>();

    /**
     * Key of the open filter found by the last hasOpenFilter call; it has meaning only right after
     * that call returns true.
     */
    private Integer selectedFilter;

    private EPExportFilterHeadView.OnExportFilterHeadChangeListener filterListener;

    public EPExportFilterHeadView(Context context) {
        this(context,null);
    }

    public EPExportFilterHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EPExportFilterHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_export_filter_head,this,true);

        sceneText = findViewById(R.id.tv_export_filter_car_scene);
        sceneIcon = findViewById(R.id.iv_export_filter_car_scene_switch);

        genreText = findViewById(R.id.tv_export_filter_car_genre);
        genreIcon = findViewById(R.id.iv_export_filter_car_genre_switch);

        timeText = findViewById(R.id.tv_export_filter_car_time);
        timeIcon = findViewById(R.id.iv_export_filter_car_time_switch);

        findViewById(R.id.ll_export_filter_car_scene).setOnClickListener(this);
        findViewById(R.id.ll_export_filter_car_genre).setOnClickListener(this);
        findViewById(R.id.ll_export_filter_car_time).setOnClickListener(this);

        // Insertion order 1, 2, 3 sets the order in which hasOpenFilter scans the map.
        filterStates.put(1,8);
        filterStates.put(2,8);
        filterStates.put(3,8);

    }

    /**
     * 重置filter返回状态
     */
    public void resetFilters(){
        setFilterOpened(1, false);
        setFilterOpened(2, false);
        setFilterOpened(3, false);

        // Overwrites existing keys only, so the map keeps its three entries.
        for(Map.Entry<Integer, Integer> entry : filterStates.entrySet()){
            filterStates.put(entry.getKey(),8);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_export_filter_car_scene) {
            onFilterSelected(1);
        } else if (id == R.id.ll_export_filter_car_genre) {
            onFilterSelected(2);
        } else if (id == R.id.ll_export_filter_car_time) {
            onFilterSelected(3);
        }
    }


    private void onFilterSelected(int filterIndex){
        // Without a listener, taps change neither the styles nor the stored states.
        if(filterListener == null){
            return;
        }

        // 存在有打开的筛选条件
        if(hasOpenFilter()) {
            filterListener.onExportFilterHeadChange( selectedFilter,8);
            resetFilters();
            return;
        }

        // 对应的筛选按钮打开
        setFilterOpened(filterIndex, true);
        filterStates.put(filterIndex,9);

        filterListener.onExportFilterHeadChange(filterIndex,9);

    }

    /**
     * 是否存在打开的筛选条件
     * @return
     */
    private boolean hasOpenFilter() {
        for(Map.Entry<Integer, Integer> entry : filterStates.entrySet()){
            if(entry.getValue() == 9){
                // Records the open key as a side effect, for the report in onFilterSelected.
                selectedFilter = entry.getKey();
                return true;
            }
        }
        return false;
    }

    private void setFilterOpened(int index,boolean opened){
        // update filter style
        if(index == 1) {
            updateFilterStyle(sceneText, sceneIcon, opened);
        }else if(index == 2){
            updateFilterStyle(genreText, genreIcon, opened);
        }else{
            // Any index other than 1 or 2 styles the time toggle.
            updateFilterStyle(timeText, timeIcon, opened);
        }
    }

    private void updateFilterStyle(TextView title,ImageView icon,boolean open){
        if(title == null || icon == null){
            return;
        }
        // Open uses the brand colour and the pick-up icon; closed uses the main text colour and
        // the unfold icon.
        if(open){
            title.setTextColor(ContextCompat.getColor(getContext(),R.color.brand_color));
            icon.setImageResource(R.mipmap.ep_icon_pick_up);
        }else{
            title.setTextColor(ContextCompat.getColor(getContext(),R.color.main_text_color));
            icon.setImageResource(R.mipmap.ep_icon_unfold_black);
        }
    }


    public void setExportFilterHeadChangeListener(EPExportFilterHeadView.OnExportFilterHeadChangeListener listener){
        this.filterListener = listener;
    }

    /**
     * 顶部筛选按钮点击监听器接口
     */
    public interface OnExportFilterHeadChangeListener{
        void onExportFilterHeadChange(int index,int status);
    }
}
