/*
 * Shows the bottom bar of an export screen: a select-all toggle, the listed and total order
 * counts, the number selected, and an export button. setData recomputes everything from the list.
 * The selected count is the number of items whose isNeedExport is true, the export button is
 * marked selected only when that count is positive, and the select-all icon is ticked only when
 * every item is flagged. Taps go out through OnExportBottomClickListener; toggling select-all
 * changes only the icon and the local flag, so the counts change only when setData runs again.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPExportDetailResultBean;

import java.util.ArrayList;

/**
 * @描述 企业服务-导出底部
 */

public class EPExportBottom extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the select-all check; this view does not modify the list.
     */
    private ArrayList<EPExportDetailResultBean> exportList;

    private ImageView checkStatusIcon;
    private TextView allDatasLeftText,
            allDatasRightText,
            chooseNumText;              // 当前选择条数
    private Button exportButton;        // 导出按钮

    /**
     * Mirrors the select-all icon; taps flip it and setData recomputes it.
     */
    private boolean checked;

    private OnExportBottomClickListener clickListener;

    /**
     * Number of items flagged for export in the last setData; onExport is reached only when this
     * is positive.
     */
    private int selectedCount;  // 选择条数

    public EPExportBottom(Context context) {
        this(context, null);
    }

    public EPExportBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPExportBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_export_bottom, this, true);
        checkStatusIcon = findViewById(R.id.iv_check_status);
        allDatasLeftText = findViewById(R.id.tv_all_datas_left);
        allDatasRightText = findViewById(R.id.tv_all_datas_right);
        chooseNumText = findViewById(R.id.tv_choose_num);
        exportButton = findViewById(R.id.bt_export);
        // The button's selected state tracks whether anything is flagged for export; it starts
        // false.
        exportButton.setSelected(false);

        findViewById(R.id.ll_check_all).setOnClickListener(this);
        exportButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_check_all) {
            // The flag flips before the listener is told, so the icon changes even with no
            // listener; selectedCount is not touched here.
            checked = !checked;
            // 改变图标
            updateCheckIcon(checked);
            if (clickListener != null) {
                clickListener.onCheckAllChanged(checked);
            }
        } else if (view.getId() == R.id.bt_export) {
            // With nothing selected the tap only keeps the button unselected, and no export is
            // requested.
            if (selectedCount <= 0) {
                exportButton.setSelected(false);
            } else {
                if (clickListener != null) {
                    clickListener.onExport();
                }
            }
        }
    }

    /**
     * 设置数据
     *
     * @param datas
     * @param totalCount
     */
    public void setData(ArrayList<EPExportDetailResultBean> datas, int totalCount) {
        exportList = datas;
        exportButton.setSelected(false);
        // Null or empty input shows zero in all three counts and clears select-all, because
        // isAllChecked would return true for an empty list.
        if (datas == null || datas.isEmpty()) {
            String statusText = String.format(getContext().getString(R.string.ep_export_orders_left), "0");
            // The highlight offsets assume the formatted number starts at character 3 (left and
            // chosen texts) or 1 (right text), and the span covers its digits, e.g. "0" gives [3,
            // 4).
            SpannableString s = highlightText(statusText, 3, String.valueOf(0).length() + 3);
            allDatasLeftText.setText(s);

            String dTypeText = String.format(getContext().getString(R.string.ep_export_orders_right), "0");
            s =  highlightText(dTypeText, 1, String.valueOf(0).length() + 1);
            allDatasRightText.setText(s);

            // 已选条数
            String extraText = String.format(getContext().getString(R.string.ep_export_choose_num), "0");
            s = highlightText(extraText, 3, String.valueOf(0).length() + 3);
            chooseNumText.setText(s);

            selectedCount = 0;
            checked = false;
            updateCheckIcon(checked);
            return;
        }

        int count = 0;
        for(EPExportDetailResultBean bean : datas){
            if(bean.isNeedExport()){
                count++;
            }
        }
        selectedCount = count;
        if(selectedCount >0){
            exportButton.setSelected(true);
        }

        String statusText = String.format(getContext().getString(R.string.ep_export_orders_left), String.valueOf(datas.size()));
        // Example: 25 listed orders give the span [3, 5), which covers the two digits.
        SpannableString s = highlightText(statusText, 3, String.valueOf(datas.size()).length() + 3);
        allDatasLeftText.setText(s);

        String dTypeText = String.format(getContext().getString(R.string.ep_export_orders_right), String.valueOf(totalCount));
        // The right text shows totalCount, which can differ from the number of listed items.
        s =  highlightText(dTypeText, 1, String.valueOf(totalCount).length() + 1);
        allDatasRightText.setText(s);

        // 已选条数
        String extraText = String.format(getContext().getString(R.string.ep_export_choose_num), String.valueOf(count));
        s = highlightText(extraText, 3, String.valueOf(count).length() + 3);
        chooseNumText.setText(s);

        // 全选是否打勾
        checked = isAllChecked(exportList);
        updateCheckIcon(checked);
    }

    /**
     * 根据列表 判断全选是否选择
     *
     * @param tripList
     * @return
     */
    private boolean isAllChecked(ArrayList<EPExportDetailResultBean> tripList) {
        // Returns false at the first unflagged item; an empty list yields true.
        for (EPExportDetailResultBean bean : tripList) {
            if (!bean.isNeedExport()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新全选图标
     *
     * @param checked
     */
    private void updateCheckIcon(boolean checked) {
        checkStatusIcon.setImageResource(checked ? R.mipmap.ep_icon_choosed : R.mipmap.ep_icon_unchoose);
    }

    /**
     * 高亮文本
     *
     * @param text
     * @param start
     * @param end
     */
    private SpannableString highlightText(String text, int start, int end) {
        // Colour and bold are applied over the same range; end is exclusive and must not pass the
        // text length, or setSpan throws.
        SpannableString string = new SpannableString(text);
        // 设置高亮样式一 : 设置字体前景色为蓝色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#40C1D5"));
        string.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * 设置监听
     */
    public void setOnExportTripBottomClickListener(OnExportBottomClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnExportBottomClickListener {
        void onCheckAllChanged(boolean checked);

        void onExport();
    }

}
