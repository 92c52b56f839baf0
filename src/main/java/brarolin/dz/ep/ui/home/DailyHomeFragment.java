/*
 * Shows the daily-rental address board in a shadowed card and keeps the host callback told of the
 * board's height. On the first pre-draw it gives the board the DAILY service and the callback,
 * then reports the laid-out height; later height changes are reported again. The overridden
 * base-class handlers forward to the board and do nothing until initViews has found it.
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

public class DailyHomeFragment extends BaseAddrSelectFragment
{
    private EPAddrBoardView addrBoard;

    /**
     * The callback is set at creation, so it is in place when the board is wired on first draw.
     */
    public static DailyHomeFragment newInstance(CallCarServiceListener callback)
    {
        DailyHomeFragment fragment = new DailyHomeFragment();
        fragment.setAddrSelectCallback(callback);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState)
    {
        addrBoard = (EPAddrBoardView) findView(R.id.view_daily_board);
        ShadowBackgroundDrawable.setShadowBackground(addrBoard,
                1, Color.parseColor("#ffffff"), DeviceUtils.dpToPx(4.0F),
                Color.parseColor("#24000000"), DeviceUtils.dpToPx(3.0F), 0, DeviceUtils.dpToPx(2.0F));

        // Waits for the first pre-draw so getHeight returns the laid-out height. Removing the
        // listener first makes this run only once.
        addrBoard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                addrBoard.getViewTreeObserver().removeOnPreDrawListener(this);
                if (selectCallback != null)
                {
                    addrBoard.setServiceAndCallback(EPService.DAILY, selectCallback);
                    selectCallback.onServiceChanged(addrBoard.getHeight(), EPService.DAILY);
                }
                // Returning true lets this frame draw.
                return true;
            }
        });
        // Reports the board's current height again whenever the board signals that its height
        // changed.
        addrBoard.setViewHightChangeListen(new EPAddrBoardView.ViewHeightChangeListener() {
            @Override
            public void viewHightChange() {
                if (selectCallback != null)
                {
                    selectCallback.onServiceChanged(addrBoard.getHeight(), EPService.DAILY);
                }
            }
        });
    }


    /**
     * 清空addrBoard中的地址
     */
    @Override
    public void onReset()
    {
        if(addrBoard == null) return;
        addrBoard.clearAddress();
    }

    @Override
    public void lazyLoad(boolean visible)
    {

    }

    @Override
    public void onAddressChanged(AddrInfoBean addr)
    {
        if(addrBoard == null) return;
        addrBoard.setStartAddr(addr);
    }


    @Override
    public void onTextPairChanged(String title, String hint)
    {
        if(addrBoard == null) return;
        addrBoard.setAddressTitles(title, hint);
    }

    @Override
    public void onTextChanged(String text)
    {
        if(addrBoard == null) return;
        addrBoard.setDropHint(text);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ep_fragment_home_daily;
    }

    /**
     * Returns null until initViews has found the board.
     */
    public EPOrderType getmCurrentEPOrderType()
    {
        if(addrBoard == null)
            return null;
        return addrBoard.getmCurrentEPOrderType();
    }

    /**
     * Unlike getmCurrentEPOrderType, this has no null check, so call it only after initViews.
     */
    public OrderTypeEnum getOrderType() {
        return addrBoard.getOrderType();
    }

    public Date getTime() {
        return addrBoard.getTime();
    }

    /**
     * Forwards to the board's dismissTimePicker and is ignored before the board exists.
     */
    @Override
    public void onCancel()
    {
        if(addrBoard == null) return;
        addrBoard.dismissTimePicker();
    }
}
