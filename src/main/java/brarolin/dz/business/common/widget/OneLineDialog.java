/*
 * Bottom dialog that shows a single clickable line of text. The builder collects the text, its
 * colour and a click listener; build() creates the dialog once and applies them to the TextView.
 * Clicking the text first runs the listener, then dismisses the dialog.
 */
package brarolin.dz.business.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.R;

public class OneLineDialog extends BaseDialog {
    Context context4;
    private TextView messageView;

    public OneLineDialog(Context context) {
        this(context, R.style.BottomViewTheme_Defalut);
    }

    public OneLineDialog(Context context, int theme) {
        super(context, theme, R.layout.oneline_dialog);
        context4 = context;
        // The one TextView the builder fills in.
        messageView = contentView.findViewById(R.id.tv_canal);

    }

    public static class OneLineDialogBuilder {
        private Context context;
        private OneLineDialog dialog;
        public OneLineDialogClickListener clickListener;
        private String text;
        private int textColor;

        public interface OneLineDialogClickListener {
            void Click();
        }

        public OneLineDialogBuilder(Context context) {
            super();
            this.context = context;
        }

        public OneLineDialogBuilder setText(String info,
                                            OneLineDialogClickListener textClickListener) {
            text = info;
            clickListener = textClickListener;
            return this;
        }

        public OneLineDialogBuilder setTextColor(int colorRes) {
            textColor = colorRes;
            return this;
        }

        /**
         * Later calls reuse the same dialog and reapply the current text, colour and listener.
         */
        public OneLineDialog build() {
            if (dialog == null) {
                dialog = new OneLineDialog(context);
            }
            dialog.messageView.setText(text);
            dialog.messageView.setTextColor(ColorUtil.getColor(textColor));
            dialog.messageView.setOnClickListener(this::onTextClick);
            return dialog;
        }

        /**
         * The listener runs before dismiss, so it can still use the dialog.
         */
        private void onTextClick(View view) {
            if (null != clickListener) {
                clickListener.Click();
            }
            dialog.dismiss();
        }

        /**
         * Shows with cancel-on-outside enabled.
         */
        public OneLineDialog buildAndShow() {
            OneLineDialog dialog = build();
            dialog.show(true);
            return dialog;
        }
    }

}
