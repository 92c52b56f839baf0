/*
 * A labelled text field used in the invoice forms. The constructor reads its title, initial
 * content and hint from XML attributes, inflates its own layout into itself, binds the label and
 * the ClearEditText, and applies those values. The setters replace the text and change the field's
 * enabled state, getContent returns the current text, and getEditText exposes the inner field so
 * callers can change the input type.
 */
package com.torretro.brarolin.module.invoice.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.base.util.StringUtils;

public class CommonEditView extends LinearLayout {

    private Context mContext;

    private TextView mTitleText;// 文本框名称
    private ClearEditText mContent;// 文本框

    private String titleText;
    private String content;
    private String hint;

    public CommonEditView(Context context) {
        this(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read and the TypedArray recycled before init, so initView only uses the
        // copied strings; a missing attribute yields null and is shown as empty through
        // nullToEmpty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditView, 0, 0);
        titleText = typedArray.getString(R.styleable.CommonEditView_titleText);
        content = typedArray.getString(R.styleable.CommonEditView_content);
        hint = typedArray.getString(R.styleable.CommonEditView_hint);
        typedArray.recycle();

        init(context);
    }


    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot makes the inflated views children of this LinearLayout,
        // which is why findViewById below can find them.
        inflater.inflate(R.layout.view_common_edit, this, true);

        bindViews();
    }

    private void bindViews() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mContent = (ClearEditText) findViewById(R.id.content);

        initView();
    }

    private void initView() {
        mTitleText.setText(StringUtils.nullToEmpty(titleText));
        mContent.setText(StringUtils.nullToEmpty(content));
        mContent.setHint(StringUtils.nullToEmpty(hint));
    }

    /**
     * Null or empty content becomes ""; the boolean goes directly to setEnabled, and the clear
     * icon is switched off in every case.
     */
    public void setContent(String content, boolean isReadOnly) {
        mContent.setText(TextUtils.isEmpty(content) ? "" : content);
        mContent.setEnabled(isReadOnly);
        mContent.setShowIcon(false);
    }

    public void setContent(String content) {
        setContent(content, false);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    /**
     * Each call adds another watcher and does not replace the earlier ones.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        mContent.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return mContent;
    }
}
