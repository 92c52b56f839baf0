/*
 * Shows the address board for the AIR service and keeps the host informed of its height. After the
 * first layout, a one-shot pre-draw listener gives the board the service and selectCallback and
 * reports its height. Later height changes are reported through notifyHeight. CallCarInputListener
 * events are forwarded to the board, and the getters read order type, time and flight data back
 * from it.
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
 * 航班接送机fragment
 */

public class HomeAirFragment extends BaseAddrSelectFragment {

    private EPAddrBoardView boardView;
    /**
     * Cleared the first time the fragment becomes visible to the user.
     */
    private boolean firstShow = true;

    public static HomeAirFragment newInstance(CallCarServiceListener callback) {
        HomeAirFragment fragment = new HomeAirFragment();
        fragment.setAddrSelectCallback(callback);

        return fragment;
    }

    @Override
    protected void initViews(View mainView, Bundle savedInstanceState) {
        boardView = (EPAddrBoardView) findView(R.id.view_airpick_board);
        // Dp sizes are converted to pixels so the shadow scales with screen density.
        ShadowBackgroundDrawable.setShadowBackground(boardView,
                1,
                Color.parseColor("#ffffff"),
                DeviceUtils.dpToPx(4.0F),
                Color.parseColor("#24000000"),
                DeviceUtils.dpToPx(3.0F),
                0,
                DeviceUtils.dpToPx(2.0F));
        // Height is only valid once the board is laid out, so the report waits for the first
        // pre-draw. The listener removes itself so it runs once, and returning true lets that
        // frame draw. If selectCallback is null at that moment, the board never receives the
        // service or callback.
        boardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                boardView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (selectCallback != null) {
                    boardView.setServiceAndCallback(EPService.AIR,selectCallback);
                    selectCallback.onServiceChanged(boardView.getHeight(), EPService.AIR);
                }
                return true;
            }
        });

        boardView.setViewHightChangeListen(() -> {
            notifyHeight();
        });

    }

    /**
     * Re-sends the current board height, tagged AIR, each time the board reports a height change.
     */
    private void notifyHeight() {
        if (selectCallback != null) {
            selectCallback.onServiceChanged(boardView.getHeight(),EPService.AIR);
        }
    }

    @Override
    public void onReset() {
        // onReset clears the whole board, while onCancel clears only the end address.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstShow) {
            firstShow = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_home_air;
    }

    public void showFlight(EPFlightBean ePFlightBean) {
        // Null flight data is ignored rather than clearing the board.
        if (boardView != null && ePFlightBean != null) {
            boardView.onFlightInfoChanged(ePFlightBean);
        }
    }

    public EPOrderType getmCurrentEPOrderType() {
        if (boardView == null) {
            return null;
        }
        return boardView.getmCurrentEPOrderType();

    }

    /**
     * Unlike getmCurrentEPOrderType this has no null check, so it must not be called before
     * initViews has bound the board; getTime below has the same precondition.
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

    /**
     * Returns null before initViews has run, otherwise the board's flight data.
     */
    public EPFlightBean getEPFlightBean() {
        if (boardView == null) {
            return null;
        }
        return boardView.getEPFlightBean();
    }
}
