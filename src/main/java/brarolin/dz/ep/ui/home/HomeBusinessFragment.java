/*
 * Shows the address board for the BUSINESS service and reports its height to the host. The flow
 * matches HomeAirFragment. A one-shot pre-draw listener hands the board its service and
 * selectCallback and reports the first height, and a height-change listener reports later ones.
 * Input events go to the board, and the getters read order type and time back from it.
 */
package brarolin.dz.ep.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixdevan.utils.DeviceUtils;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.widget.ShadowBackgroundDrawable;
import brarolin.dz.ep.R;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.widget.EPAddrBoardView;

import java.util.Date;

/**
 * 商务用车fragment
 */

public class HomeBusinessFragment extends BaseAddrSelectFragment {

    private EPAddrBoardView boardView;

    public static HomeBusinessFragment newInstance(CallCarServiceListener callback) {
        HomeBusinessFragment fragment = new HomeBusinessFragment();
        fragment.setAddrSelectCallback(callback);

        return fragment;
    }

    @Override
    protected void initViews(View mainView, Bundle savedInstanceState) {
        boardView = (EPAddrBoardView) findView(R.id.view_business_board);
        ShadowBackgroundDrawable.setShadowBackground(boardView,
                1,
                Color.parseColor("#ffffff"),
                DeviceUtils.dpToPx(4.0F),
                Color.parseColor("#24000000"),
                DeviceUtils.dpToPx(3.0F),
                0,
                DeviceUtils.dpToPx(2.0F));
        // Runs once after layout so getHeight returns the laid-out size. Nothing is sent if
        // selectCallback is still null at that point, and returning true lets the frame draw.
        boardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                boardView.getViewTreeObserver().removeOnPreDrawListener(this);

                if (selectCallback != null) {
                    boardView.setServiceAndCallback(EPService.BUSINESS,selectCallback);
                    selectCallback.onServiceChanged(boardView.getHeight(), EPService.BUSINESS);
                }

                return true;
            }
        });

        // Later height changes reach the host with the same BUSINESS tag.
        boardView.setViewHightChangeListen(new EPAddrBoardView.ViewHeightChangeListener() {
            @Override
            public void viewHightChange() {
                if (selectCallback != null) {
                    selectCallback.onServiceChanged(boardView.getHeight(), EPService.BUSINESS);
                }
            }
        });

    }

    @Override
    public void onReset() {
        if (boardView != null) {
            boardView.clearAddress();
        }
    }

    @Override
    public void onAddressChanged(AddrInfoBean info) {
        if (boardView != null) {
            boardView.setStartAddr(info);
        }
    }

    @Override
    public void onTextPairChanged(String text1, String text2) {

        if (boardView != null) {
            boardView.setAddressTitles(text1, text2);
        }

    }

    @Override
    public void onTextChanged(String text) {
        if (boardView != null) {
            boardView.setDropHint(text);
        }
    }

    @Override
    public void lazyLoad(boolean isVisible) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_home_business;
    }

    public EPOrderType getmCurrentEPOrderType() {
        if (boardView == null) {
            return null;
        }
        return boardView.getmCurrentEPOrderType();

    }

    /**
     * No null guard, unlike getmCurrentEPOrderType, so call it only after initViews; getTime below
     * has the same precondition.
     */
    public OrderTypeEnum getOrderType() {
        return boardView.getOrderType();
    }

    public Date getTime() {
        return boardView.getTime();
    }

    @Override
    public void onCancel() {

        if (boardView != null) {
            boardView.clearEndAddr();
        }
    }
}
