/*
 * Builder collects a title image, content text and two button labels into a Parcelable bean. It
 * stores the two listeners in the static maps under a fresh random UUID, then starts the activity
 * with the bean and that key. onCreate reads both extras back and binds the bean to the layout,
 * and each button click looks up its listener by the key. The map entries are removed in onDestroy
 * only when the activity is really finishing, so a recreation keeps its callbacks.
 */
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Activity shown as a dialog and set up through Builder. Only the Parcelable bean and a key travel
 * in the Intent. The listeners stay in static maps under that key until the dialog closes.
 */
public class CommonDialogActivity extends BaseToolbarActivity {

    private CommonDialogAcitivityBinding binding;
    /**
     * Keyed by the UUID from Builder.build. A key may map to null when a button was set without a
     * listener, and the click handlers allow for that.
     */
    static final Map<String, PositiveListener> positiveListeners = new HashMap<>();
    static final Map<String, NegativeListener> negativeListeners = new HashMap<>();
    private String listenerKey;
    public static void start(Context context, CommomDialogBean commomDialogBean, String listenerKey) {
        Intent intent = new Intent();
        intent.setClass(context, CommonDialogActivity.class);
        intent.putExtra("commomDialogBean", commomDialogBean);
        intent.putExtra("listenerKey", listenerKey);
        // NEW_TASK lets start be called with a Context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.common_dialog_acitivity);

        CommomDialogBean commomDialogBean = getIntent().getParcelableExtra("commomDialogBean");
        // Kept in a field because onDestroy needs the same key to clear this dialog's entries from
        // both maps.
        listenerKey = getIntent().getStringExtra("listenerKey");
        bindDialog(commomDialogBean);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation. Removing the entries then would leave the recreated dialog with no callbacks.
        if (isFinishing()) {
            positiveListeners.remove(listenerKey);
            negativeListeners.remove(listenerKey);
        }
    }

    private void bindDialog(CommomDialogBean commomDialogBean) {
        // The Builder's setTitle value ends up as a background resource, so it must be a drawable
        // resource id.
        binding.ivTitle.setBackgroundResource(commomDialogBean.getImgtitle());
        // Only non-empty content is set and highlighted. With null or empty content the view keeps
        // whatever text the layout gives it.
        if(!TextUtils.isEmpty(commomDialogBean.getContent())){
            binding.tvContent.setText(commomDialogBean.getContent());
            HighlightUtils.highlightPrice(binding.tvContent);
        }

        binding.btnPositive.setText(commomDialogBean.getPositiveButtonText());
        binding.btnNegative.setText(commomDialogBean.getNegativeButtonText());

        // Each click runs this dialog's callback, if any, and then closes the dialog. A dialog that
        // the system restores in a new process has none left.
        binding.btnPositive.setOnClickListener(v -> {
            PositiveListener positiveListener = positiveListeners.get(listenerKey);
            if (positiveListener != null) positiveListener.onPositiveClick();
            finish();
        });

        binding.btnNegative.setOnClickListener(v -> {
            NegativeListener negativeListener = negativeListeners.get(listenerKey);
            if (negativeListener != null) negativeListener.onNegativeClick();
            finish();
        });
    }

    /**
     * The setters only fill the bean and hold the listeners, and nothing appears until build. Each
     * build call registers a new key and starts a new activity, so call it once per dialog.
     */
    public static class Builder {
        private Context context;
        private CommomDialogBean dialogBean;
        private PositiveListener positiveListener;
        private NegativeListener negativeListener;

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
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, NegativeListener listener) {
            dialogBean.setNegativeButtonText(negativeButtonText);
            negativeListener = listener;
            return this;
        }

        public CommonDialogActivity build(){
            // A random key per build keeps dialogs that are open at the same time from overwriting
            // each other's listeners in the shared static maps.
            String listenerKey = UUID.randomUUID().toString();
            positiveListeners.put(listenerKey, positiveListener);
            negativeListeners.put(listenerKey, negativeListener);
            CommonDialogActivity.start(context, dialogBean, listenerKey);
            return new CommonDialogActivity();
        }
    }

    /**
     * Called from the positive button click just before the dialog finishes itself.
     */
    public interface PositiveListener {
        void onPositiveClick();
    }

    public interface NegativeListener {
        void onNegativeClick();
    }
}
