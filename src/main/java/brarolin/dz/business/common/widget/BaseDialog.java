/*
 * Wraps an Android Dialog around a view that the constructor inflates from a layout, and spans it
 * across the screen width, anchored at the bottom or top edge. The Dialog is built lazily by the
 * first show() call and reused afterwards. Gravity, animation and the cancel-on-outside flag are
 * read only while it is being built, so setTopGravity() and setAnimation() must be called before
 * the first show(). Subclasses and callers reach child views through contentView or getView().
 */
package brarolin.dz.business.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.business.R;

public class BaseDialog
{
    private Dialog dialog;
    protected View contentView;
    protected Context context;
    /**
     * Zero selects the single-argument Dialog constructor with the default theme; any other value
     * is passed on as a style resource.
     */
    private int theme;
    private int animationRes;
    private boolean topGravity = false;

    public BaseDialog(Context context, int theme, int layoutRes)
    {
        this.context = context;
        this.theme = theme;

        contentView = View.inflate(context, layoutRes, null);
        setAnimation(R.style.BottomToTopAnim);
    }

    /**
     * Returns early when the dialog is already showing. Only the first call builds the window, so
     * `cancel` on later calls has no effect.
     */
    public void show(boolean cancel)
    {
        if (isDialogShowing()) {
            return;
        }
        if (dialog == null) {
            if (theme == 0) {
                dialog = new Dialog(context);
            } else {
                dialog = new Dialog(context, theme);
            }
            dialog.setCanceledOnTouchOutside(cancel);
            // Must come before setContentView; Android rejects requestFeature once content has
            // been added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);

            Window dialogWindow = dialog.getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
            // Full display width; for a 1080 px wide display p.width becomes 1080.
            p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1
            if (topGravity) {
                p.gravity = Gravity.TOP;
            } else {
                p.gravity = Gravity.BOTTOM;
            }

            //设置动画
            if (animationRes != 0)
                dialogWindow.setWindowAnimations(animationRes);

            // Changes made to p take effect only once they are written back here.
            dialogWindow.setAttributes(p);     //设置生效
        }
        dialog.show();
    }

    public void setTopGravity()
    {
        topGravity = true;
    }

    public void setAnimation(int anim)
    {
        animationRes = anim;
    }

    public View getView()
    {
        return contentView;
    }

    private boolean isDialogShowing()
    {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    public Dialog getDialog()
    {
        return dialog;
    }

    public void dismiss()
    {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
