/*
 * Offers two independent seat choices that may both be on. The flags are seeded from intent
 * extras, and the seven-seat surcharge note comes from "feeFor7Seats". onCommonUsedSaved colours
 * the header confirm text. It also reports whether at least one seat size is chosen, and
 * onHeaderRightAction uses that to decide whether to return the flags under the same keys and
 * close.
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
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.business.R;

/**
 * 打车选车型
 */
public class SelectTaxiCarModelActivity extends BaseTitleBarActivity {

    /**
     * The true defaults apply only when getIntent() is null; with an intent, a missing extra reads
     * as false.
     */
    private boolean fiveSeatSelected = true;
    private boolean sevenSeatSelected = true;

    private CheckBox fiveSeatCheckBox;
    private CheckBox sevenSeatCheckBox;
    private String sevenSeatFee;
    private TextView sevenSeatFeeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_taxi_car_model);

        setHeaderLeftTitle("选择车型");
        setHeaderRightText("确定");
        setHeaderLeftIcon(R.drawable.icon_close_black);

        Intent intent = getIntent();
        if (intent != null) {
            fiveSeatSelected = intent.getBooleanExtra("isSelectFiveCar", false);
            sevenSeatSelected = intent.getBooleanExtra("isSelectSevenCar", false);
            sevenSeatFee = intent.getStringExtra("feeFor7Seats");
        }
        // Runs before the checkboxes exist because it only needs the header view and the two
        // flags.
        onCommonUsedSaved();
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }


    private void onRetry() {

        sevenSeatFeeView = (TextView) findViewById(R.id.tv_feeSeven);
        // The note is hidden for a null, empty or exactly "0" fee. Otherwise the string is shown
        // as-is: a fee of "5" yields the sentence with 5 inserted.
        if (TextUtils.isEmpty(sevenSeatFee) || "0".equals(sevenSeatFee)) {
            sevenSeatFeeView.setVisibility(View.GONE);
        } else {
            sevenSeatFeeView.setVisibility(View.VISIBLE);
            sevenSeatFeeView.setText("*7座需加收" + sevenSeatFee + "元电调费（电调费不可用券抵扣)");
        }

        fiveSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_five);
        sevenSeatCheckBox = (CheckBox) findViewById(R.id.checkbox_seven);
        // Initial state is applied before the listeners are attached, so it does not trigger the
        // handlers.
        fiveSeatCheckBox.setChecked(fiveSeatSelected);
        sevenSeatCheckBox.setChecked(sevenSeatSelected);
        fiveSeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onFiveSeatChanged(buttonView, isChecked));
        sevenSeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSevenSeatChanged(buttonView, isChecked));
    }

    private void onFiveSeatChanged(CompoundButton buttonView, boolean isChecked) {
        fiveSeatSelected = isChecked;
        // The box already holds this state, so this setChecked changes nothing and does not
        // re-enter the handler.
        fiveSeatCheckBox.setChecked(fiveSeatSelected);
        onCommonUsedSaved();
    }

    private void onSevenSeatChanged(CompoundButton buttonView, boolean isChecked) {
        sevenSeatSelected = isChecked;
        sevenSeatCheckBox.setChecked(sevenSeatSelected);
        onCommonUsedSaved();
    }

    /**
     * The return value gates confirmation: false when neither seat size is chosen.
     */
    private boolean onCommonUsedSaved() {
        View headerRightTitleView = getHeaderRightTitleView();
        if (fiveSeatSelected || sevenSeatSelected) {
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


    private void setResultData() {
        Intent data = new Intent();
        data.putExtra("isSelectFiveCar", fiveSeatSelected);
        data.putExtra("isSelectSevenCar", sevenSeatSelected);
        setResult(Activity.RESULT_OK, data);
    }


    @Override
    protected void onHeaderRightAction() {
        // With both boxes unchecked the tap is ignored and no result is set.
        if (!onCommonUsedSaved()) {
            return;
        }
        setResultData();
        finish();
    }

    @Override
    public void finish() {
        // The transition is set after super.finish() so it applies to this closing activity, with
        // no enter animation.
        super.finish();
        /**
         * 关闭结束效果
         */
        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
