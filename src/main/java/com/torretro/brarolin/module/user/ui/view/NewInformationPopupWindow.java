/*
 * Builds a full-width popup whose two action buttons report to the listener the caller passes in,
 * so the caller tells them apart by view id. The cancel button and a tap above the inner panel
 * both dismiss the window.
 */
package com.torretro.brarolin.module.user.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torretro.brarolin.R;

/**
 * 选取照片的弹出界面
 */
public class NewInformationPopupWindow extends PopupWindow {

    private View mView;
    private Button btn_paizhao, btn_xiangce, btn_rxiao;

    /**
     * The listener is shared by both action buttons and is never attached to cancel, which only
     * dismisses.
     */
    public NewInformationPopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.new_menu_information, null);
        btn_paizhao = (Button) mView.findViewById(R.id.bt_paizhao);
        btn_xiangce = (Button) mView.findViewById(R.id.bt_xiangce);
        btn_rxiao = (Button) mView.findViewById(R.id.bt_rxiao);
        // 取消按钮
        btn_rxiao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_paizhao.setOnClickListener(listener);
        btn_xiangce.setOnClickListener(listener);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.mView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // Fills the window behind the inflated content with translucent black.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 点击弹出框上方的区域时关闭
        mView.setOnTouchListener(new View.OnTouchListener() {

            // y is relative to the root view, so comparing it with the top of pop_rlayout tests
            // whether the finger lifted above the panel. For example, with the panel top at 600, a
            // release at y 300 dismisses and a release at 700 does not. Returning true consumes
            // every touch on the root, including down and move events.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.findViewById(R.id.pop_rlayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
