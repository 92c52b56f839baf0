/*
 * Hosts the address board for the payment service and connects the hosting screen to that board.
 * initViews finds the board and gives it a shadow background. At the board's first draw, initViews
 * hands it the listener and reports its height with EPService.PAYMENT, and later height changes
 * are reported the same way. Reset, cancel, address, text, flight and payment-mode events are
 * forwarded to the board. The getters read order type, time and flight data back from it. Most
 * forwarders do nothing until initViews has set boardView.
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
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.widget.EPAddrBoardView;

import java.util.Date;

/**
 * 作用   自助结算地址选择布局
 */
public class HomePaymentFragment extends BaseAddrSelectFragment {

    /**
     * Set in initViews and null before that, which is why most forwarders check it first.
     */
    private EPAddrBoardView boardView;
    /**
     * Set to false the first time the fragment becomes visible to the user.
     */
    private boolean isFirstShow = true;

    /**
     * The listener is stored before the fragment is attached, so it is already in place when
     * initViews runs.
     */
    public static HomePaymentFragment newInstance(CallCarServiceListener callback){
        HomePaymentFragment fragment = new HomePaymentFragment();
        fragment.setAddrSelectCallback(callback);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        boardView = (EPAddrBoardView) findView(R.id.view_payment_board);
        ShadowBackgroundDrawable.setShadowBackground( boardView,
                1,
                Color.parseColor("#ffffff"),
                DeviceUtils.dpToPx(4.0F),
                Color.parseColor("#24000000"),
                DeviceUtils.dpToPx(3.0F),
                0,
                DeviceUtils.dpToPx(2.0F));
        // The board's height is only known once it has been laid out, so the first report waits
        // for the pre-draw pass.
        boardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this body run once; returning true lets the
                // frame draw.
                boardView.getViewTreeObserver().removeOnPreDrawListener(this);
                if(selectCallback != null){
                    // If no listener is set by the first draw, the board is not given one here.
                    boardView.setServiceAndCallback(EPService.PAYMENT,selectCallback);
                    selectCallback.onServiceChanged(boardView.getHeight(),EPService.PAYMENT);
                }
                return true;
            }
        });
        // Every later height change of the board is reported through the same listener call as the
        // first draw.
        boardView.setViewHightChangeListen(() -> notifyHeightChanged());
    }

    private void notifyHeightChanged() {
        if(selectCallback != null){
            selectCallback.onServiceChanged(boardView.getHeight(),EPService.PAYMENT);
        }
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_home_self_payment;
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

    public void onFlightInfoChanged(EPFlightBean flightInfo) {
        // A null flight info is dropped instead of reaching the board.
        if(boardView != null && flightInfo != null){
            boardView .onFlightInfoChanged( flightInfo);
        }
    }

    public EPOrderType getmCurrentEPOrderType() {
        if(boardView == null){
            return null;
        }
        return boardView.getmCurrentEPOrderType();
    }

    /**
     * This getter has no null check, so call it only after initViews has set boardView; the same
     * holds for getTime.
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

    public EPFlightBean getEPFlightBean() {
        if(boardView == null){
            return null;
        }
        return boardView.getEPFlightBean();
    }

    public void onPaymentModeChanged(int paymentMode){
        if(boardView != null){
            boardView.onPaymentModeChanged(paymentMode);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isFirstShow){
            isFirstShow = false;
        }
    }
}
