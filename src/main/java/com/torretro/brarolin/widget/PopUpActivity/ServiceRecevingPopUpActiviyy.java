/*
 * Shows a popup screen for one order, whose id travels as the "orderId" intent extra: start builds
 * the intent and onCreate reads it back before wiring two buttons. The look button opens the
 * order's details screen with the same id and closes the popup. The give-up button only closes it.
 * The buttons are looked up in the layout, so setContentView must run before they are wired.
 */
package com.torretro.brarolin.widget.PopUpActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.module.order.details.ui.activity.AirPickDetailsActivity;

public class ServiceRecevingPopUpActiviyy extends BaseToolbarActivity {

    private Button lookButton;
    private Button giveUpButton;
    private String orderId;

    public static void start (Context context, String orderId) {
        Intent starter = new Intent();
        starter.setClass(context, ServiceRecevingPopUpActiviyy.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as a service or
        // application context, which Android requires for startActivity from outside an Activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("orderId",orderId);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicereceivingactivity);
        orderId = this.getIntent().getStringExtra("orderId");
        // Runs after setContentView, because it finds both buttons in the layout set just above;
        // before that, findViewById would return null.
        onCountDownFinished();
    }

    private void onCountDownFinished() {


        lookButton = (Button) findViewById(R.id.to_look);
        lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is passed as an empty string; finishing right after removes
                // the popup from the back stack, so back from details does not return to it.
                AirPickDetailsActivity.start(ServiceRecevingPopUpActiviyy.this,orderId,"");
                ServiceRecevingPopUpActiviyy.this.finish();
            }
        });

        giveUpButton = (Button) findViewById(R.id.give_up_look);
        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only closes the popup; nothing else is opened or recorded.
                ServiceRecevingPopUpActiviyy.this.finish();
            }
        });
    }
}
