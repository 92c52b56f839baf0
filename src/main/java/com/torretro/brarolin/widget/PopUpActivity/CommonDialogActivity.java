package com.torretro.brarolin.widget.PopUpActivity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.databinding.CommonDialogAcitivityBinding;
import brarolin.dz.base.util.HighlightUtils;
import com.torretro.brarolin.widget.dailog.dialogbean.CommomDialogBean;

/**
 * Activity shown as a dialog and set up through Builder. Only the Parcelable bean travels in the
 * Intent. The listeners go through static fields that all instances share.
 */
public class CommonDialogActivity extends BaseToolbarActivity {

    private static CommonDialogAcitivityBinding binding;
    static PositiveListener positiveListener;
    static NegativeListener negativeListener;
    public static void start(Context context, CommomDialogBean commomDialogBean) {
        Intent intent = new Intent();
        intent.setClass(context, CommonDialogActivity.class);
        intent.putExtra("commomDialogBean", commomDialogBean);
        // NEW_TASK lets start be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.common_dialog_acitivity);

        CommomDialogBean commomDialogBean = getIntent().getParcelableExtra("commomDialogBean");
        bindDialog(commomDialogBean);

    }

    private void bindDialog(CommomDialogBean commomDialogBean) {
        // The title is a drawable resource id set through Builder.setTitle.
        binding.ivTitle.setBackgroundResource(commomDialogBean.getImgtitle());
        // Empty content leaves the layout's own text and skips span processing.
        if(!TextUtils.isEmpty(commomDialogBean.getContent())){
            binding.tvContent.setText(commomDialogBean.getContent());
            HighlightUtils.highlightPrice(binding.tvContent);
        }

        binding.btnPositive.setText(commomDialogBean.getPositiveButtonText());
        binding.btnNegative.setText(commomDialogBean.getNegativeButtonText());

        // Listeners are called without a null check, so both Builder button setters must have been
        // called. Each click runs the callback and then closes the dialog.
        binding.btnPositive.setOnClickListener(v -> {
            positiveListener.onPositiveClick();
            finish();
        });

        binding.btnNegative.setOnClickListener(v -> {
            negativeListener.onNegativeClick();
            finish();
        });
    }

    public static class Builder {
        private Context context;
        private CommomDialogBean dialogBean;

        public Builder(Context context) {
            this.context = context;
            dialogBean = new CommomDialogBean();
        }

        public Builder setTitle(int title) {
            dialogBean.setImgtitle(title);
            return this;
        }

        public Builder setContent(String content) {
            dialogBean.setContent(content);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, PositiveListener listener) {
            dialogBean.setPositiveButtonText(positiveButtonText);
            // A later Builder overwrites this static field, even while an earlier dialog is still
            // showing.
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, NegativeListener listener) {
            dialogBean.setNegativeButtonText(negativeButtonText);
            negativeListener = listener;
            return this;
        }

        /**
         * The activity shown is the one the system creates from the Intent. It is separate from
         * the instance returned here.
         */
        public CommonDialogActivity build(){
            CommonDialogActivity.start(context, dialogBean);
            return new CommonDialogActivity();
        }
    }

    public interface PositiveListener {
        void onPositiveClick();
    }

    public interface NegativeListener {
        void onNegativeClick();
    }
}
