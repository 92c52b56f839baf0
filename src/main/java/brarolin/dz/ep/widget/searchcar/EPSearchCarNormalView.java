/*
 * Displays waiting information: a wait description, a wait time, an optional appointment time, and
 * a speed icon with price that can be shown or hidden. The constructor chain inflates the layout
 * into this view and caches the child views, and every setter relies on that lookup having run.
 * Text setters ignore null or empty input and keep the previous text. setSpeedViewShow also
 * switches the wait texts between bold and normal weight.
 */
package brarolin.dz.ep.widget.searchcar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPSearchCarNormalView extends LinearLayout {

    private TextView waitDes;
    private TextView waitTime;
    private TextView appointmentTime;
    private ImageView speedIcon;
    private TextView speedPrice;

    public EPSearchCarNormalView(Context context) {
        this(context, null);
    }

    public EPSearchCarNormalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPSearchCarNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the inflated children go directly under this
        // LinearLayout, so initViews can find them right after this call.
        LayoutInflater.from(context).inflate(R.layout.ep_view_searchcar_normal, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_normal_wait_des);
        waitTime = findViewById(R.id.tv_normal_wait_time);
        appointmentTime = findViewById(R.id.tv_normal_appointment_time);
        speedIcon = findViewById(R.id.iv_speed_icon);
        speedPrice = findViewById(R.id.tv_speed_price);
    }

    public void setWaitDes(CharSequence charSequence) {
        // Null or empty text is ignored rather than clearing the field, so the last non-empty
        // value stays shown.
        if (TextUtils.isEmpty(charSequence)) return;
        if (waitDes == null) return;
        waitDes.setText(charSequence);

    }

    public void setWaitTime(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return;
        if (waitTime == null) return;
        waitTime.setText(charSequence);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden appointment text takes no space in the row.
     */
    public void setEnalbeAppointmentTime(boolean aFlag) {
        if (appointmentTime == null) return;
        appointmentTime.setVisibility(aFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets only the text. Whether it appears depends on setEnalbeAppointmentTime, and the two
     * calls can come in either order.
     */
    public void setReservationTime(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return;
        if (appointmentTime == null) return;
        appointmentTime.setText(charSequence);
    }

    /**
     * Both branches set the wait texts' weight together with the speed row, so bold always goes
     * with a visible speed icon and price.
     */
    public void setSpeedViewShow(boolean isVisible) {
        if (isVisible) {
            speedIcon.setVisibility(View.VISIBLE);
            speedPrice.setVisibility(View.VISIBLE);
            waitDes.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            waitTime.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            speedIcon.setVisibility(View.GONE);
            speedPrice.setVisibility(View.GONE);
            waitDes.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            waitTime.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    /**
     * Unlike the text setters above, a null or empty price is passed through and replaces the
     * current text.
     */
    public void setSpeedPrice(String price) {
        speedPrice.setText(price);
    }
}
