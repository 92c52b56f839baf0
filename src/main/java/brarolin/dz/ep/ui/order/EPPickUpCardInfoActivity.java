/*
 * Collects a placard name and an optional company for a pickup and returns them to the caller in a
 * PickUpInfoEntity under the extra key "extra_raiseinfo_key", with RESULT_OK. Any entity the
 * caller sent under the same key is used to fill the fields. The title bar's right button returns
 * an entity whose raise flag is false. The back button closes the screen without setting a result.
 * While the user types, a focus listener switches which underline is highlighted, and a text
 * watcher copies the name into a preview TextView.
 */
package brarolin.dz.ep.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;

import java.io.Serializable;

public class EPPickUpCardInfoActivity extends BaseActivity {
    private EditText nameEditText;
    private TextView nameTextView;
    private EditText companyEditText;
    private View nameLine;
    private View companyLine;

    /**
     * Entity received from the caller. It is null when there is no intent or no extra, and it is
     * only read to fill the fields in initViews.
     */
    private PickUpInfoEntity pickUpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_pickup_card_info);

        // Must run before initViews, because initViews reads pickUpInfo to fill the fields.
        getRaiseInfo();
        initTitleBar();
        initViews();

        LogAutoHelper.onActivityCreate(this);
    }

    private void getRaiseInfo() {
        Intent intent = getIntent();
        if (null != intent) {
            pickUpInfo = (PickUpInfoEntity) intent.getSerializableExtra("extra_raiseinfo_key");
        }
    }

    /**
     * 初始化标题布局
     */
    private void initTitleBar() {
        EPTitleBar titleBar = (EPTitleBar) findViewById(R.id.pickUpTitleBar);
        titleBar.setRightTextContent("不用举牌");
        titleBar.setCenterTitle("举牌信息");
        // The right button tells the caller that no placard is needed. The left button only closes
        // the screen.
        titleBar.setRightListener(v -> onNoCardClick(v));
        titleBar.setLeftListener(v -> onBackClick(v));
    }

    /**
     * 点击后顶部按钮：不用举牌
     */
    private void onNoCardClick(View view) {
        // Only the flag is set here, so the name and company in the returned entity stay null.
        PickUpInfoEntity info = new PickUpInfoEntity();
        info.setRaisEnable(false);
        Intent intent = new Intent();
        intent.putExtra("extra_raiseinfo_key", info);
        setResult(RESULT_OK, intent);
        finish();
        onFinished();
    }

    /**
     * 点击左上方顶部按钮“返回”
     */
    private void onBackClick(View view) {
        // No setResult is called, so the caller receives RESULT_CANCELED and no data.
        finish();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        nameLine = findViewById(R.id.v_pick_up_name);
        companyLine = findViewById(R.id.v_pick_up_company);
        nameEditText = (EditText) findViewById(R.id.et_pick_up_name);
        nameTextView = (TextView) findViewById(R.id.tv_pick_up_name);
        companyEditText = (EditText) findViewById(R.id.et_pick_up_company);
        // Index 1 marks the name field and 2 the company field. Only index 1 changes the preview
        // text.
        nameEditText.addTextChangedListener(new FieldTextWatcher(1));
        companyEditText.addTextChangedListener(new FieldTextWatcher(2));
        nameEditText.setOnFocusChangeListener(focusListener);
        companyEditText.setOnFocusChangeListener(focusListener);
        findViewById(R.id.bt_pick_up_user).setOnClickListener(v -> onConfirmClick(v));

        // The listeners are attached before this setText, so the name watcher also copies the
        // filled-in name into nameTextView.
        if (null != pickUpInfo) {
            nameEditText.setText(pickUpInfo.raiseName);
            companyEditText.setText(pickUpInfo.raisCompany);
        }
    }

    /**
     * 点击【使用举牌接机】确认事件
     */
    private void onConfirmClick(View v) {
        // Both values are trimmed, so a name made only of spaces becomes "" and is rejected in
        // submitPickUpInfo.
        String raiseName = nameEditText.getText().toString().trim();
        String raiseCompany = companyEditText.getText().toString().trim();
        submitPickUpInfo(raiseName, raiseCompany);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus changes nothing. The highlight only moves when the other field gains
            // focus.
            if (v == nameEditText && hasFocus) {
                highlightField(1);
            } else if (v == companyEditText && hasFocus) {
                highlightField(2);
            }
        }
    };

    /**
     * Exactly one line is highlighted. A field of 1 marks the name line, and any other value marks
     * the company line.
     */
    private void highlightField(int field) {
        final boolean isNameField = field == 1;
        nameLine.setBackgroundResource(isNameField ? brarolin.dz.base.R.color.et_line_choosed :
                brarolin.dz.base.R.color.et_line_unchoose);
        companyLine.setBackgroundResource(isNameField ? brarolin.dz.base.R.color.et_line_unchoose :
                brarolin.dz.base.R.color.et_line_choosed);
    }

    /**
     * 校验举牌人姓名后返回举牌信息
     */
    private void submitPickUpInfo(String name, String company) {
        // An empty name shows a toast and keeps the screen open, so nothing is returned.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(getString(brarolin.dz.business.R.string.raise_name_is_empty));
            return;
        }
        // isRaisEnable keeps its default of true here. The company may be an empty string, because
        // only the name is checked.
        PickUpInfoEntity info = new PickUpInfoEntity();
        info.setRaiseName(name);
        info.setRaisCompany(company);
        Intent intent = new Intent();
        intent.putExtra("extra_raiseinfo_key", info);
        setResult(RESULT_OK, intent);
        finish();
        onFinished();
    }

    /**
     * 完成
     */
    private void onFinished() {
        KeyboardUtil.hideKeyboard(EPPickUpCardInfoActivity.this);
    }

    private class FieldTextWatcher implements TextWatcher {
        private int fieldIndex;

        public FieldTextWatcher(int fieldIndex) {
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The company field (index 2) has a watcher too, but it updates nothing.
            if (fieldIndex == 1) {
                nameTextView.setText(s.toString());
            }
        }
    }

    /**
     * 接机信息传输实体
     */
    public static class PickUpInfoEntity implements Serializable {
        /**
         * 所属公司
         */
        private String raisCompany;
        /**
         * 举牌人姓名
         */
        private String raiseName;
        /**
         * 是否需要举牌
         */
        private Boolean isRaisEnable = true;

        public String getRaiseName() {
            return raiseName;
        }

        public void setRaiseName(String raiseName) {
            this.raiseName = raiseName;
        }

        public String getRaisCompany() {
            return raisCompany;
        }

        public void setRaisCompany(String raisCompany) {
            this.raisCompany = raisCompany;
        }

        public Boolean getRaisEnable() {
            return isRaisEnable;
        }

        public void setRaisEnable(Boolean raisEnable) {
            isRaisEnable = raisEnable;
        }
    }
}
