package com.torretro.brarolin.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * A prompt with a title, a message, an optional count-down text after it and up to two buttons.
 * A button only runs its listener; the listener decides whether the dialog closes.
 */
public class PromptDialog extends Dialog {

    public interface OnPromptDialogListener {
        void onClick(Dialog dialog, int which);
    }

    public PromptDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_prompt);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String countdownText;
        private String positiveText;
        private String negativeText;
        private OnPromptDialogListener positiveListener;
        private OnPromptDialogListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCountdownText(String countdownText) {
            this.countdownText = countdownText;
            return this;
        }

        public Builder setPositiveButton(String text, OnPromptDialogListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnPromptDialogListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            setText((TextView) dialog.findViewById(R.id.dialog_title), title);
            setText((TextView) dialog.findViewById(R.id.dialog_message), message);
            setText((TextView) dialog.findViewById(R.id.dialog_conteant_time), countdownText);
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener, BUTTON_POSITIVE);
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener, BUTTON_NEGATIVE);
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private static void setButton(final PromptDialog dialog, Button button, String text,
                                      final OnPromptDialogListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
