/*
 * Collects a user's name and ID card number for real-name verification and hands them to a
 * listener. The constructor binds the views and wires the clicks and text watchers.
 * setRealNameConfig then applies the server config and shows the account phone. On OK, both
 * trimmed inputs are validated, the error labels are toggled, and the shared RealNameForm is
 * filled and passed to onSubmit only when both inputs pass.
 */
package com.torretro.brarolin.module.realname.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.realname.model.RealNameForm;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.common.ui.activity.WebViewNewActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.model.UserBean;

public class RealNameView extends LinearLayout {
    private TextView descView;
    private TextView ruleView;
    private TextView phoneView;
    private EditText nameEdit;
    private EditText idEdit;
    private Button cancelButton;
    private Button okButton;
    private TextView nameErrorView;
    private TextView cardIdErrorView;
    private ImageView nameClearIcon;
    private ImageView idClearIcon;
    private OnRealNameClickListener listener;
    /**
     * A single instance is reused, so every onSubmit receives the same object with its fields
     * overwritten. forceRealName is set only by setRealNameConfig.
     */
    private RealNameForm realNameForm = new RealNameForm();
    /**
     * Stays null until setRealNameConfig gets a non-null config, and until then a tap on the rule
     * text does nothing.
     */
    private UserBean.RealAuthConfigDto authConfig;

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_real_name, this, true);
        descView = (TextView) findViewById(R.id.tv_real_name_desc);
        ruleView = (TextView) findViewById(R.id.tv_real_name_rule);
        phoneView = (TextView) findViewById(R.id.tv_real_name_phone);
        nameEdit = (EditText) findViewById(R.id.et_real_name_name);
        idEdit = (EditText) findViewById(R.id.et_real_name_id);
        cancelButton = (Button) findViewById(R.id.bt_real_name_cancel);
        okButton = (Button) findViewById(R.id.bt_real_name_ok);
        nameErrorView = (TextView) findViewById(R.id.tv_name_error);
        cardIdErrorView = (TextView) findViewById(R.id.tv_cardid_error);
        nameClearIcon = (ImageView) findViewById(R.id.iv_name_close);
        idClearIcon = (ImageView) findViewById(R.id.iv_id_close);
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        ruleView.setOnClickListener(v -> onRuleClick(context, v));
        okButton.setOnClickListener(v -> onOkClick(v));
        nameClearIcon.setOnClickListener(v -> onNameClearClick(v));
        idClearIcon.setOnClickListener(v -> onIdClearClick(v));
        nameEdit.addTextChangedListener(new ClearIconWatcher(nameClearIcon));
        idEdit.addTextChangedListener(new ClearIconWatcher(idClearIcon));
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Opens the page only when a config is set and its URL is non-empty. The page title comes from
     * the application's resources.
     */
    private void onRuleClick(Context context, View v) {
        if (authConfig != null) {
            String url = authConfig.getUrl();
            if (!TextUtils.isEmpty(url)) {
                String title = AppContextHolder.getAppContext().getResources().getString(R.string.cardid_service_protocol);
                WebViewNewActivity.start(context, url, title);
            }
        }
    }

    /**
     * Without a listener the click is ignored entirely, error labels included. Both checks run
     * before either label changes, so both errors can show at once.
     */
    private void onOkClick(View v) {
        if (listener != null) {
            String name = nameEdit.getText().toString().trim();
            String cardId = idEdit.getText().toString().trim();
            boolean isValidName = isValidName(name);
            boolean isValidCardId = isValidCardId(cardId);
            nameErrorView.setVisibility(isValidName ? INVISIBLE : VISIBLE);
            cardIdErrorView.setVisibility(isValidCardId ? INVISIBLE : VISIBLE);

            if (isValidName && isValidCardId) {
                realNameForm.setName(name);
                realNameForm.setCardId(cardId);
                // The phone is read from the account at submit time, not from phoneView.
                realNameForm.setPhone(AccountManager.getInstance().getPhone());
                listener.onSubmit(realNameForm);
            }
        }
    }

    private void onNameClearClick(View v) {
        nameEdit.setText("");
    }

    private void onIdClearClick(View v) {
        idEdit.setText("");
    }

    /**
     * Length is counted in UTF-16 units after trimming, so a name may hold 1 to 20 units. A high
     * surrogate is combined with the next unit into a code point. For example, 0xD83D then 0xDE00
     * gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which falls inside 0x1D000..0x1F77F, so the
     * name is rejected.
     */
    private boolean isValidName(String name) {
        int length = name.length();
        if (length == 0 || length > 20)
            return false;
        for (int i = 0; i < length; i++) {
            char hs = name.charAt(i);
            if (0xD800 <= hs && hs <= 0xDBFF) {
                if (i + 1 < length) {
                    char ls = name.charAt(i + 1);
                    int uc = ((hs - 0xD800) * 0x400) + (ls - 0xDC00) + 0x10000;
                    if (0x1D000 <= uc && uc <= 0x1F77F) {
                        return false;
                    }
                } else {
                    // A high surrogate in the last position has no partner, so the name is
                    // rejected.
                    return false;
                }
            } else {
                // The low surrogate of an accepted pair is visited again here, and since it lies
                // outside every range below, it passes.
                if (0x2100 <= hs && hs <= 0x27FF && hs != 0x263b) {
                    return false;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return false;
                } else if (0x2935 <= hs && hs <= 0x2935) {
                    return false;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return false;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030
                        || hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b
                        || hs == 0x2b50|| hs == 0x231a) {
                    return false;
                } else if (name.length() > 1 && i < name.length() - 1) {
                    char ls = name.charAt(i + 1);
                    if (ls == 0x20e3) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Accepts only 15 or 18 characters, each a digit, X or x, in any position. For example, a
     * 17-character input fails on length, and an 18-character input containing any other letter
     * fails in the loop.
     */
    private boolean isValidCardId(String cardId) {
        String NUMBERS_DATA = "0123456789Xx";
        int length = cardId.length();
        if (length != 18 && length != 15) {
            return false;
        } else {
            for (int i = 0; i < length; i++) {
                if (!NUMBERS_DATA.contains(String.valueOf(cardId.charAt(i)))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null config returns early and leaves the view unchanged. A flag value of 2 makes
     * verification mandatory and hides the cancel button. The method ends by hiding the error
     * labels and syncing the clear icons.
     */
    public void setRealNameConfig(UserBean.RealAuthConfigDto config) {
        if (config == null) {
            return;
        }
        boolean isForceRealName = config.getIsRealNameFlag() == 2;
        realNameForm.setForceRealName(isForceRealName);
        authConfig = config;
        cancelButton.setVisibility(isForceRealName ? GONE : VISIBLE);
        if (!isForceRealName) {
            cancelButton.setText("暂不认证");
        }

        descView.setText(config.getTips());
        ruleView.setText(config.getAuthUrlTips());
        phoneView.setText(AccountManager.getInstance().getPhone());

        refreshClearIcons();
    }

    /**
     * Shows its icon while the watched field has text and sets it to GONE when the field is empty.
     * Only afterTextChanged does any work.
     */
    class ClearIconWatcher implements TextWatcher {
        private ImageView clearIcon;

        ClearIconWatcher(ImageView clearIcon) {
            this.clearIcon = clearIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clearIcon.setVisibility(VISIBLE);
            } else {
                clearIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses INVISIBLE for an empty field, whereas the watcher uses GONE, so layout space is kept
     * until the text next changes.
     */
    public void refreshClearIcons() {
        nameErrorView.setVisibility(INVISIBLE);
        cardIdErrorView.setVisibility(INVISIBLE);

        nameClearIcon.setVisibility(TextUtils.isEmpty(nameEdit.getText()) ? INVISIBLE : VISIBLE);
        idClearIcon.setVisibility(TextUtils.isEmpty(idEdit.getText()) ? INVISIBLE : VISIBLE);
    }

    public void setOnRealNameClickListener(OnRealNameClickListener listener) {
        this.listener = listener;
    }

    public interface OnRealNameClickListener {
        void onCancel();

        void onSubmit(RealNameForm form);
    }

}
