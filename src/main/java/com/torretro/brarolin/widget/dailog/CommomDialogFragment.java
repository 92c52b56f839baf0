/*
 * A titleless dialog fragment with a transparent window, built from a Builder that gathers texts
 * and listeners into a CommomDialogBean. onCreateView binds the layout with the fragment as click
 * handler. onViewCreated hides or fills the title, content, tag list and buttons from the bean,
 * and onClick routes button taps to the builder's listeners. When a content array is given,
 * selected tags collect in selectedItems and go to the cause listener on confirm.
 */
package com.torretro.brarolin.widget.dailog;

import android.app.DialogFragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.ComomStringDialogBinding;
import com.torretro.brarolin.widget.dailog.dialogbean.CommomDialogBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * The dialog is configured entirely from the Builder given to newInstance. The dialog itself is
 * bound as the layout's click handler.
 */
public class CommomDialogFragment extends DialogFragment implements ClickHandler {

    private ComomStringDialogBinding binding;
    Builder builder;
    /**
     * Rebuilt on each selection change; each entry is the tag text plus a trailing space, e.g.
     * selecting tag "Late" stores "Late ".
     */
    ArrayList<String>selectedItems=new ArrayList<>();

    public static CommomDialogFragment newInstance(Builder builder) {
        CommomDialogFragment fragment = new CommomDialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comom_string_dialog, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the back key consumed below, the dialog cannot be closed by the user except through
        // what the button listeners do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // 拦截返回键
        getDialog().setOnKeyListener((viewClose,keyCode,event) -> keyCode == KeyEvent.KEYCODE_BACK);
        binding = DataBindingUtil.bind(view);
        binding.setClick(this);
        // The builder is set by newInstance, before onViewCreated uses it. If it is null, the
        // layout keeps its defaults.
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder!=null){

            // Empty title or content hides its view instead of leaving a blank line.
            if (!TextUtils.isEmpty(builder.commomDialogBean.getTexttitle())) {
                binding.title.setText(builder.commomDialogBean.getTexttitle());
            } else {
                binding.title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(builder.commomDialogBean.getContent())) {
                binding.content.setText(builder.commomDialogBean.getContent());
            } else {
                binding.content.setVisibility(View.GONE);
            }
            // A non-empty array replaces the plain content text with a tag flow layout, even when
            // content text was also set.
            if (builder.commomDialogBean.getContentArray() != null && builder.commomDialogBean.getContentArray().length > 0) {
                binding.content.setVisibility(View.GONE);
                binding.flowLayout.setVisibility(View.VISIBLE);
                TagFlowLayout mFlowLayout = binding.flowLayout;
                // Tags are inflated with the builder's context.
                final LayoutInflater mInflater = LayoutInflater.from(this.builder.context);
                mFlowLayout.setAdapter(new TagAdapter<String>(builder.commomDialogBean.getContentArray()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                                mFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                // selectPosSet holds all positions selected now, so the list is cleared and
                // refilled rather than appended to.
                mFlowLayout.setOnSelectListener(selectPosSet -> {
                    selectedItems.clear();
                    for (Integer i : selectPosSet) {
                        selectedItems.add(builder.commomDialogBean.getContentArray()[i.intValue()] + " ");
                    }
                });
            } else {
                binding.flowLayout.setVisibility(View.GONE);
            }

            // The negative button shows only with both text and a listener; otherwise the positive
            // button, as the only button, gets the filled sure background and white text.
            if (TextUtils.isEmpty(builder.commomDialogBean.getNegativeButtonText())
                    ||builder.negativeButtonClickListener==null
                    ) {
                binding.negativeButton.setVisibility(View.GONE);
                binding.positiveButton.setBackground(this.builder.context.getDrawable(R.drawable.bg_button_sure));
                binding.positiveButton.setTextColor(this.builder.context.getColor(R.color.white));
            }else {
                binding.negativeButton.setText(builder.commomDialogBean.getNegativeButtonText());
            }

            // The positive button needs text and at least one of its two listeners; if neither
            // holds, the dialog has no positive button even after the restyling above.
            if (TextUtils.isEmpty(builder.commomDialogBean.getPositiveButtonText())
                    ||(builder.positiveButtonClickListener==null&&builder.positiveClickCauseListener==null)) {
                binding.positiveButton.setVisibility(View.GONE);
            }else {
                binding.positiveButton.setText(builder.commomDialogBean.getPositiveButtonText());
            }



        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.positiveButton:
                // When both positive listeners are set, the plain one runs first, then the cause
                // listener with the current selection. Neither branch dismisses the dialog;
                // listeners get it and must call dismiss themselves.
                if (builder.positiveButtonClickListener!=null){
                    builder.positiveButtonClickListener.onPositiveClick(this);
                }
                if (builder.positiveClickCauseListener!=null){
                    // Passes the fragment's own list, which keeps changing if the selection
                    // changes later.
                    builder.positiveClickCauseListener.onConfirm(this, selectedItems);
                }
                break;
            case R.id.negativeButton:
                if (builder.negativeButtonClickListener!=null){
                    builder.negativeButtonClickListener.onNegativeClick(this);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Held directly by the fragment; it is not put in the fragment arguments.
     */
    public static class Builder {

        private Context context;

        private CommomDialogBean commomDialogBean;

        public Builder(Context context) {
            this.context = context;
            this.commomDialogBean=new CommomDialogBean();
        }

        public Builder setTitle(String title) {
            this.commomDialogBean.setTexttitle(title);
            return this;
        }

        public Builder setContent(String content) {
            this.commomDialogBean.setContent(content);
            return this;
        }

        public Builder setContentArray(String[] contentArray) {
            this.commomDialogBean.setContentArray(contentArray);
            return this;
        }

        private NegativeClickListener negativeButtonClickListener;
        private PositiveClickListener positiveButtonClickListener;

        private PositiveCauseClickListener positiveClickCauseListener;

        public Builder setPositiveButton(String positiveButtonText, PositiveClickListener listener) {
            this.commomDialogBean.setPositiveButtonText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Shares the positive text field with setPositiveButton, so the later call's text wins
         * while both listeners are kept and both run on tap.
         */
        public Builder setPositiveCauseButton(String positiveButtonText, PositiveCauseClickListener listener) {
            this.commomDialogBean.setPositiveButtonText(positiveButtonText);
            this.positiveClickCauseListener = listener;
            return this;
        }

        /**
         * A null listener hides the negative button even when text is given.
         */
        public Builder setNegativeButton(String negativeButtonText, NegativeClickListener listener) {
            this.commomDialogBean.setNegativeButtonText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CommomDialogFragment create() {
            // Each call makes a new fragment sharing this builder and its bean.
            return CommomDialogFragment.newInstance(this);
        }

    }

    public interface PositiveCauseClickListener {
        /**
         * selectArray holds the selected tag texts, each ending in a space; it is empty when
         * nothing is selected or no content array was set.
         */
        void onConfirm(DialogFragment dialog, ArrayList selectArray);
    }

    public interface PositiveClickListener {
        void onPositiveClick(DialogFragment dialog);
    }

    public interface NegativeClickListener {
        void onNegativeClick(DialogFragment dialog);
    }
}
