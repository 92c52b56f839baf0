/*
 * Hosts the address board for the in-city travel service and forwards host events to it. initViews
 * finds the board and styles it with a shadow. Once the first pre-draw pass has a real height, it
 * gives the board the listener and reports that height with EPService.TRAVEL. Each later height
 * change is reported the same way. Reset, cancel, address and text events go to the board, and
 * order type and time are read back from it.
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
 * 作用   市内出行地址选择布局
 */
public class HomeTravelFragment extends BaseAddrSelectFragment {

    /**
     * Null until initViews runs, so the forwarders check it before use.
     */
    private EPAddrBoardView boardView;

    /**
     * Stores the listener before attachment so initViews can read it.
     */
    public static HomeTravelFragment newInstance(CallCarServiceListener selectCallBack){
        HomeTravelFragment fragment = new HomeTravelFragment();
        fragment.setAddrSelectCallback(selectCallBack);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        boardView = (EPAddrBoardView)findView(R.id.view_travel_board);
        ShadowBackgroundDrawable.setShadowBackground( boardView,
                1,
                Color.parseColor("#ffffff"),
                DeviceUtils.dpToPx(4.0F),
                Color.parseColor("#24000000"),
                DeviceUtils.dpToPx(3.0F),
                0,
                DeviceUtils.dpToPx(2.0F));
        boardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregistering first keeps this to a single run; returning true lets the frame
                // draw.
                boardView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (selectCallback != null) {
                    boardView.setServiceAndCallback(EPService.TRAVEL, selectCallback);
                    selectCallback.onServiceChanged(boardView.getHeight(), EPService.TRAVEL);
                }
                return true;
            }
        });
        // Sends the same report as the first draw again whenever the board's height changes.
        boardView.setViewHightChangeListen(new EPAddrBoardView.ViewHeightChangeListener() {
            @Override
            public void viewHightChange() {
                if (selectCallback != null) {
                    selectCallback.onServiceChanged(boardView.getHeight(), EPService.TRAVEL);
                }
            }
        });
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_home_travel;
    }

    @Override
    public void onReset() {
        if(boardView != null){
            boardView.clearAddress();
        }
    }

    @Override
    public void onAddressChanged(AddrInfoBean addrInfo) {
        if(boardView != null){
            boardView.setStartAddr(addrInfo);
        }
    }

    @Override
    public void onTextPairChanged(String text, String hint) {
        if(boardView != null){
            boardView.setAddressTitles(text,hint);
        }
    }

    @Override
    public void onTextChanged(String text) {
        if(boardView != null){
            boardView.setDropHint(text);
        }
    }

    public EPOrderType getmCurrentEPOrderType() {
        if(boardView == null){
            return null;
        }
        return boardView.getmCurrentEPOrderType();
    }

    /**
     * Unlike getmCurrentEPOrderType there is no null check here, so this and getTime are only
     * valid after initViews.
     */
    public OrderTypeEnum getOrderType() {
        return boardView.getOrderType();
    }

    public Date getTime() {
        return boardView.getTime();
    }

    @Override
    public void onCancel() {
        if (boardView != null)
            boardView.clearEndAddr();
    }
}
