/*
 * A pop-up screen for an order id passed through start, with two buttons. When an orderDetail
 * extra is present, the look button notifies the static AgainBuyListener and closes the screen.
 * Otherwise it opens AirPickDetailsActivity for the order with the "AGAINBUY" tag and stays open.
 * The other button just closes. The listener is set through a static setter and shared by every
 * instance.
 */
package com.torretro.brarolin.widget.PopUpActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.module.order.details.ui.activity.AirPickDetailsActivity;

public class IdentityCardVerifyActivity extends BaseToolbarActivity {
   private Button lookButton;
   private Button giveUpButton;
   private String orderId;
   private String orderDetail;
   /**
    * Static, so it outlives any single instance and must be set through setOnAgainBuyListener
    * before the button is pressed. When it is null, the click only closes the screen.
    */
   static AgainBuyListener againBuyListener;
   public static void start(Context context, String orderId) {
      Intent intent = new Intent();
      intent.setClass(context, IdentityCardVerifyActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("orderId",orderId);
      context.startActivity(intent);
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.identity_card_verify_activity);
      orderId = getIntent().getStringExtra("orderId");
      // start does not put this extra, so a screen launched through start reads null here and its
      // look button takes the AirPickDetailsActivity branch.
      orderDetail = getIntent().getStringExtra("orderDetail");
      onCountDownFinished();
   }

   private void onCountDownFinished() {
      lookButton = (Button)findViewById(R.id.to_look);
      lookButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!TextUtils.isEmpty(orderDetail)){
               if (againBuyListener != null){
                  againBuyListener.onAgainBuy();
               }
               finish();
            }else{
               AirPickDetailsActivity.start(IdentityCardVerifyActivity.this, orderId, "AGAINBUY");
            }
         }
      });
      giveUpButton = (Button)findViewById(R.id.give_up_look);
      giveUpButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
   }
   public static void setOnAgainBuyListener(AgainBuyListener listener){
      againBuyListener = listener;
   }
   public interface AgainBuyListener{
      void onAgainBuy();
   }
}
