/*
 * Form for entering a name and an optional company, returned to the caller as a RaisingInfoEntity
 * under extra_raiseinfo_key. A caller may pass an earlier entity under the same key to prefill
 * both fields. The bt_raising_user button returns the trimmed values if the name is not empty. The
 * header's right text instead returns an entity with isRaisEnable false. Both finish with
 * RESULT_OK. Focus changes recolour the two field containers, and typing in the name field mirrors
 * the text into a separate TextView.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.io.Serializable;

public class RaisingInfoActivity extends BaseEventActivity {

    /**
     * Only gaining focus changes the highlight; losing focus leaves the colours alone, so one
     * container stays highlighted until the other field takes focus.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == raiseNameInput && hasFocus)
                highlightField(1);
            else if (v == companyInput && hasFocus)
                highlightField(2);
        }
    };

    private View nameContainer;
    private View companyContainer;

    private EditText raiseNameInput;
    private TextView raiseNameHint;
    private EditText companyInput;
    private RaisingInfoEntity raisingInfo;

    /**
     * Shared by both inputs, but only target 1 (the name) acts, copying the text after each edit
     * into raiseNameHint.
     */
    private class RaisingTextWatcher implements TextWatcher {
        // 1 输入名称 2 输入公司
        private int target;

        public RaisingTextWatcher(int target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (target == 1) {
                raiseNameHint.setText(s.toString());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raising_info);
        setCustomerTitleBar(new TitleBarV1(this));
        // Order matters: the entity must be read before onRetry prefills from it, and onRetry
        // binds every view the listeners touch.
        getRaiseInfo();
        onCommonUsedSaved();
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void getRaiseInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves raisingInfo null, and the form starts empty.
            raisingInfo = (RaisingInfoActivity.RaisingInfoEntity) intent
                    .getSerializableExtra("extra_raiseinfo_key");
        }
    }

    private void onRetry() {
        nameContainer = findViewById(R.id.v_rais_name);
        companyContainer = findViewById(R.id.v_rais_company);
        raiseNameInput = (EditText) findViewById(R.id.et_rais_name);
        raiseNameHint = (TextView) findViewById(R.id.tv_rais_name);
        companyInput = (EditText) findViewById(R.id.et_rais_company);
        // Watchers are attached before the prefill below, so setting the name also copies it into
        // raiseNameHint.
        raiseNameInput.addTextChangedListener(new RaisingTextWatcher(1));
        companyInput.addTextChangedListener(new RaisingTextWatcher(2));

        raiseNameInput.setOnFocusChangeListener(focusChangeListener);
        companyInput.setOnFocusChangeListener(focusChangeListener);

        findViewById(R.id.bt_raising_user).setOnClickListener(this::onHeaderRightTextClick);
        if (raisingInfo != null) {
            raiseNameInput.setText(raisingInfo.raiseName);
            companyInput.setText(raisingInfo.raisCompany);
        }
    }

    /**
     * Both values are trimmed first, so a name made only of spaces is rejected as empty.
     */
    private void onHeaderRightTextClick(View view) {
        submit(raiseNameInput.getText().toString().trim(), companyInput.getText().toString().trim());
    }

    /**
     * Only the name is required; the company may be empty, and isRaisEnable keeps its default of
     * true on this path.
     */
    private void submit(String name, String company) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(getString(R.string.raise_name_is_empty));
            return;
        }
        RaisingInfoEntity entity = new RaisingInfoEntity();
        entity.raiseName = name;
        entity.raisCompany = company;

        Intent intent = new Intent();
        intent.putExtra("extra_raiseinfo_key", entity);
        setResult(RESULT_OK, intent);
        // hideKeyboard still runs after finish, because finish only schedules the teardown.
        finish();
        hideKeyboard();
    }

    /**
     * 1 highlights the name container; any other value highlights the company one. The focused
     * container gets #00ABE2 and the other gets #E5E5E5.
     */
    private void highlightField(int who) {
        if (who == 1) {
            nameContainer.setBackgroundColor(Color.parseColor("#00ABE2"));
            companyContainer.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            nameContainer.setBackgroundColor(Color.parseColor("#E5E5E5"));
            companyContainer.setBackgroundColor(Color.parseColor("#00ABE2"));
        }
    }

    private void onCommonUsedSaved() {
        setHeaderLeftIcon(R.drawable.icon_arrow_back_header);
        setHeadCenterTitle("举牌信息");
        setCenterTitleColor(Color.parseColor("#000000"));
        setTitleBarBackground(Color.parseColor("#ffffff"));
        TextView textView = new TextView(this);
        textView.setText("不用举牌");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // setPadding takes raw pixels, so the 15 is not scaled by screen density, unlike the 14 sp
        // text size.
        textView.setPadding(15, 0, 15, 0);
        textView.setTextColor(Color.parseColor("#5D5D5D"));
        setEnableRightText(true);
        addRightContainerChildView(textView);
        textView.setOnClickListener(this::onHeaderRightIconClick);
    }

    /**
     * Returns an entity whose name and company are null and whose isRaisEnable is false; anything
     * typed is discarded.
     */
    private void onHeaderRightIconClick(View view) {
        RaisingInfoEntity entity = new RaisingInfoEntity();
        entity.isRaisEnable = false;
        Intent intent = new Intent();
        intent.putExtra("extra_raiseinfo_key", entity);
        setResult(RESULT_OK, intent);
        finish();
        hideKeyboard();
    }

    @Override
    protected boolean isBackHandled() {
        hideKeyboard();
        return super.isBackHandled();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Back key event finishes here without setting a result, so the caller gets
        // RESULT_CANCELED; returning true stops further handling of the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            hideKeyboard();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Serializable so it can travel as an Intent extra in both directions; isRaisEnable is a boxed
     * Boolean that only the header opt-out sets to false.
     */
    public static class RaisingInfoEntity implements Serializable {
        public String raiseName;
        public String raisCompany;
        // 是否选择了不用举牌，默认没有选择不举牌
        public Boolean isRaisEnable = true;
    }
}
