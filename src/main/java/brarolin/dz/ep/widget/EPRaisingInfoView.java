/*
 * A collapsible form with two text fields, one for an invoice title and one for company details,
 * toggled by an icon. isSpread records whether the fields are shown. onSwitchClick and setSwitch
 * change the icon's selected state and the fields' visibility together, and the getters return
 * trimmed text.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import brarolin.dz.ep.R;

/**
 * 企业填写的抬头，单位信息
 */
public class EPRaisingInfoView extends LinearLayout {
    private ImageView switchIcon;//展开/收起的“图标”
    private EditText nameEdit;//企业的抬头
    private EditText companyEdit;//企业的单位信息
    /**
     * Starts true, so the first tap on the icon hides the fields.
     */
    private boolean isSpread = true;

    public EPRaisingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ep_view_raising_info, this, true);
        nameEdit = findViewById(R.id.et_rais_name);
        companyEdit = findViewById(R.id.et_rais_company);
        switchIcon = findViewById(R.id.iv_raising_info);
        switchIcon.setOnClickListener(view -> onSwitchClick(view));
    }

    public EPRaisingInfoView(@NonNull Context context) {
        this(context, null);
    }

    public EPRaisingInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void onSwitchClick(View view) {
        // Flips the current state: when spread, the icon is deselected and both fields are hidden,
        // and the next tap reverses this.
        switchIcon.setSelected(!isSpread);
        setInfoVisible(!isSpread);
    }

    public String getRaisingName() {
        // Text is trimmed, and an empty string is returned if the field was not found.
        return nameEdit == null ? "" : nameEdit.getText().toString().trim();
    }

    public String getRaisingCompany() {
        return companyEdit == null ? "" : companyEdit.getText().toString().trim();
    }

    public void setRaisingCompany(String content) {
        companyEdit.setText(content);
    }

    public void setRaisingName(String content) {
        nameEdit.setText(content);
    }

    /**
     * Sets the state directly instead of toggling it, e.g. to restore a saved open or closed
     * state.
     */
    public void setSwitch(boolean isopen) {
        switchIcon.setSelected(isopen);
        setInfoVisible(isopen);
    }

    private void setInfoVisible(boolean visible){
        // isSpread is updated here, so both toggle paths keep it in step with the fields'
        // visibility.
        isSpread = visible;
        if(visible){
            nameEdit.setVisibility(VISIBLE);
            companyEdit.setVisibility(VISIBLE);
        }else {
            nameEdit.setVisibility(GONE);
            companyEdit.setVisibility(GONE);
        }
    }
}
