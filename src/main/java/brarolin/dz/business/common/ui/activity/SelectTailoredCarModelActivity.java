/*
 * Keeps the car choice in three booleans, seeded from intent extras and pushed into the checkboxes
 * by syncCheckBoxes. Checking one box clears the other two. Every change goes through
 * updateConfirmButton. It refreshes the luxury hint area, colours the header confirm text, and
 * reports whether anything is chosen. The same check gates the header action, so confirming with
 * nothing chosen does nothing. On confirm the three flags are returned under the same extra keys
 * they were read from.
 */
package brarolin.dz.business.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.model.CountryCarDataBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.core.config.ConfigCache;

import java.util.List;

/**
 * 选择车型
 */
public class SelectTailoredCarModelActivity extends BaseTitleBarActivity {

    private CheckBox fiveSeatCheckBox;
    private CheckBox sevenSeatCheckBox;
    private CheckBox luxuryCheckBox;

    /**
     * These flags are the source of truth; the checkboxes only mirror them through syncCheckBoxes.
     */
    private boolean comfortableSelected;
    private boolean businessSelected;
    private boolean luxurySelected;
    private TextView hintContent;
    private LinearLayout freeServiceLayout;
    private ImageView hintIcon;
    private TextView hintOne;
    private TextView hintTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tailored_car_model);

        setHeaderLeftTitle("选择车型");
        setHeaderRightText("确定");
        setHeaderLeftIcon(R.drawable.icon_close_black);

        Intent intent = getIntent();
        if (intent != null) {
            comfortableSelected = intent.getBooleanExtra("isSelectedComfortableCar", false);
            businessSelected = intent.getBooleanExtra("isSelectedBusinessCar", false);
            luxurySelected = intent.getBooleanExtra("isSelectedLuxuryCar", false);
        }
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onHeaderRightAction() {
        // With no car type chosen the tap is ignored and no result is set.
        if (!updateConfirmButton()) {
            return;
        }
        setResultData();
        finish();
    }

    private void onRetry() {
        fiveSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_five);
        sevenSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_seven);
        luxuryCheckBox = (CheckBox) findViewById(R.id.checkbox_luxury);
        hintContent = (TextView) findViewById(R.id.tv_hint_content);
        freeServiceLayout = (LinearLayout) findViewById(R.id.ll_free_server_select_tailoed_car);
        hintIcon = (ImageView) findViewById(R.id.icon_hint);
        hintOne = (TextView) findViewById(R.id.tv_hint_one);
        hintTwo = (TextView) findViewById(R.id.tv_hint_two);

        // Checkboxes are synced before bindListeners, so these initial setChecked calls do not
        // fire the change handlers.
        syncCheckBoxes();
        updateConfirmButton();
        bindListeners();
        onCommonUsedSaved();
    }

    /**
     * The hint area shows the default notice with the free-service row hidden. The one exception
     * is when luxury is chosen and the cached country-car data has a non-empty icon list. In that
     * case the server prompt, or the default if it is empty, is shown along with the first icon's
     * image and two prompt lines.
     */
    private void onCommonUsedSaved() {
        if (!luxurySelected) {
            hintContent.setText(getString(R.string.country_car_notice_default));
            freeServiceLayout.setVisibility(View.GONE);
        } else {
                if (ConfigCache.getInstance() == null) {
                    hintContent.setText(getString(R.string.country_car_notice_default));
                    freeServiceLayout.setVisibility(View.GONE);
                    return;
                }
                GetCountryCarDataBean countryCarDataBean = ConfigCache.getInstance().getGetCountryCarDataBean();
            if (countryCarDataBean != null) {
                CountryCarDataBean countryCarData = countryCarDataBean.getData();
                if (countryCarData != null) {
                    hintContent.setText(TextUtils.isEmpty(countryCarData.getCarTypePagePrompt()) ? getString(R.string.country_car_notice_default) : countryCarData.getCarTypePagePrompt());
                    List<CountryCarDataBean.IconListBean> icons = countryCarData.getIconList();
                    if (!icons.isEmpty()) {
                        freeServiceLayout.setVisibility(View.VISIBLE);
                        // Only the first icon in the list is displayed.
                        ImageLoaderUtil.displayImage(hintIcon,icons.get(0).getUrl());
                        hintOne.setText(icons.get(0).getPromptOne());
                        hintTwo.setText(icons.get(0).getPromptTwo());
                    } else {
                        // An empty icon list also resets the prompt to the default text, even if a
                        // server prompt was set just above.
                        hintContent.setText(getString(R.string.country_car_notice_default));
                        freeServiceLayout.setVisibility(View.GONE);
                    }
                } else {
                    hintContent.setText(getString(R.string.country_car_notice_default));
                    freeServiceLayout.setVisibility(View.GONE);
                }
            } else {
                hintContent.setText(getString(R.string.country_car_notice_default));
                freeServiceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        fiveSeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onFiveSeatChanged(buttonView, isChecked));
        sevenSeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSevenSeatChanged(buttonView, isChecked));
        luxuryCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onLuxuryChanged(buttonView, isChecked));
    }

    /**
     * Unchecking only clears this flag. Checking clears the other two flags and then syncs the
     * boxes. That sync unchecks the others and fires their handlers with false, which just refresh
     * the header. Example: luxury checked, user taps five seat, luxury box is unchecked, and the
     * hint reverts to the default.
     */
    private void onFiveSeatChanged(CompoundButton buttonView, boolean isChecked) {
        comfortableSelected = isChecked;
        if (!comfortableSelected) {
            updateConfirmButton();
            return;
        }
        // Flags are cleared before syncCheckBoxes so the nested handler calls it triggers already
        // see the final state.
        luxurySelected = false;
        businessSelected = false;
        syncCheckBoxes();
        updateConfirmButton();
    }

    private void onSevenSeatChanged(CompoundButton buttonView, boolean isChecked) {
        businessSelected = isChecked;
        if (!businessSelected) {
            updateConfirmButton();
            return;
        }
        luxurySelected = false;
        comfortableSelected = false;
        syncCheckBoxes();
        updateConfirmButton();
    }

    private void onLuxuryChanged(CompoundButton buttonView, boolean isChecked) {
        luxurySelected = isChecked;
        if (!luxurySelected) {
            updateConfirmButton();
            return;
        }
        businessSelected = false;
        comfortableSelected = false;
        syncCheckBoxes();
        updateConfirmButton();
    }

    /**
     * Also refreshes the hint area on every call. It returns true if at least one flag is set and
     * false otherwise, with the confirm text greyed.
     */
    private boolean updateConfirmButton() {
        View headerRightTitleView = getHeaderRightTitleView();
        onCommonUsedSaved();
        if (comfortableSelected || businessSelected || luxurySelected) {
            if (headerRightTitleView instanceof TextView) {
                ((TextView) headerRightTitleView).setTextColor(getResources().getColor(R.color.header_right_text));
            } else if (headerRightTitleView instanceof Button) {
                ((Button) headerRightTitleView).setTextColor(getResources().getColor(R.color.header_right_text));
            }
            return true;
        }
        if (headerRightTitleView instanceof TextView) {
            ((TextView) headerRightTitleView).setTextColor(getResources().getColor(R.color.color_CDCED3));
        } else if (headerRightTitleView instanceof Button) {
            ((Button) headerRightTitleView).setTextColor(getResources().getColor(R.color.color_CDCED3));
        }
        return false;
    }

    /**
     * Once listeners are bound, each setChecked that changes a box's state re-enters that box's
     * handler.
     */
    private void syncCheckBoxes() {
        fiveSeatCheckBox.setChecked(comfortableSelected);
        sevenSeatCheckBox.setChecked(businessSelected);
        luxuryCheckBox.setChecked(luxurySelected);
    }

    /**
     * Uses the same keys read in onCreate, so a caller can pass this result straight back in next
     * time.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("isSelectedComfortableCar", comfortableSelected);
        intent.putExtra("isSelectedBusinessCar", businessSelected);
        intent.putExtra("isSelectedLuxuryCar", luxurySelected);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every close path use the slide-down exit with no enter
        // animation.
        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
