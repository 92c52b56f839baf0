/*
 * Compound view that draws the verification submit button in one of four states. setButtonState()
 * sets the background, label, result icon and enabled flag together for the chosen state. Of the
 * four, only the enable state leaves the button clickable.
 */
package brarolin.dz.business.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.business.R;

public class VerificationSubmitButton extends LinearLayout {

    private LinearLayout backgroundLayout;
    private ImageView resultIcon;
    private TextView resultText;

    /**
     * Package-private so the dialog view in this package can pass them to setButtonState.
     */
    static final int STATE_NO_DATA = 1;
    static final int STATE_SUCCESS = 2;
    static final int STATE_FAILER = 3;
    static final int STATE_ENABLE = 4;
    /**
     * Starts as NO_DATA, but nothing is styled from it until setButtonState is first called.
     */
    private int buttonState = STATE_NO_DATA;

    public VerificationSubmitButton(Context context) {
        this(context, null);
    }

    public VerificationSubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_verification_submit_button, this, true);
        backgroundLayout = dialogView.findViewById(R.id.ll_verification_bg);
        resultIcon = dialogView.findViewById(R.id.iv_verification_result);
        resultText = dialogView.findViewById(R.id.tv_verification_result);
    }

    /**
     * Any value other than 1, 2 or 3 falls to the last branch and is treated as the enable state.
     */
    public void setButtonState(int state) {
        buttonState = state;
        if (buttonState == STATE_NO_DATA) {
            backgroundLayout.setBackgroundResource(R.drawable.shape_verification_button_nodata);
            resultText.setText("验证");
            // NO_DATA, SUCCESS and FAILER all disable clicks, so a result cannot be submitted
            // twice.
            setEnabled(false);
            resultIcon.setVisibility(View.GONE);
        } else if (buttonState == STATE_SUCCESS) {
            backgroundLayout.setBackgroundResource(R.drawable.shape_verification_button_success);
            resultText.setText("验证成功");
            setEnabled(false);
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.mipmap.icon_verify_success);
        } else if (buttonState == STATE_FAILER) {
            backgroundLayout.setBackgroundResource(R.drawable.shape_verification_button_failer);
            resultText.setText("验证失败");
            setEnabled(false);
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.mipmap.icon_verify_fail);
        } else {
            // The enable state shows the plain label without an icon and turns clicks back on.
            backgroundLayout.setBackgroundResource(R.drawable.shape_verification_button_enable);
            resultText.setText("验证");
            if (!isEnabled()) {
                setEnabled(true);
            }
            resultIcon.setVisibility(View.GONE);
        }
    }
}
