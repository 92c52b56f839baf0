/*
 * Builds a Dialog whose window has no title, a transparent background, the full display width and
 * a gravity that falls back to bottom. The Activity-bound Builder collects settings, create()
 * applies them to a new CustomDialog in a fixed order, and show() creates and displays one in a
 * single call.
 */
package brarolin.dz.base.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private boolean cancelableOutside  ;
        private int gravity;
        private int animationStyle;
        private int themeResId;

        /**
         * A null Activity fails here with NullPointerException rather than later inside create().
         */
        public Builder(Activity context) {
            if (context != null) {
                this.context = context;
            } else {
                throw new NullPointerException("activity is null...");
            }
        }

        public Builder setContentView(final View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog customDialog;
            // A themeResId of 0 means no explicit theme, so the one-argument Dialog constructor is
            // used.
            if (themeResId == 0){
                customDialog = new CustomDialog(context);
            }else{
                customDialog = new CustomDialog(context, themeResId);
            }
            customDialog.setCanceledOnTouchOutside(cancelableOutside);
            // Window features must be requested before any content is set, otherwise Android
            // throws, so this call has to precede setContentView.
            customDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(contentView);

            Window window = customDialog.getWindow();
            // A transparent window background, so only the content view is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth()*1;

            // Zero or negative gravity becomes Gravity.BOTTOM and is written back into the
            // builder, so later create() calls keep it.
            if (gravity <= 0){
                gravity = Gravity.BOTTOM;
            }
            params.gravity = gravity;

            if (animationStyle != 0){
                window.setWindowAnimations(animationStyle);
            }

            // The edited width and gravity only take effect once the attributes are set back on
            // the window.
            window.setAttributes(params);
            return customDialog;
        }
        public CustomDialog show(){
            CustomDialog customDialog=create();
            customDialog.show();
            return customDialog;
        }
    }
}
