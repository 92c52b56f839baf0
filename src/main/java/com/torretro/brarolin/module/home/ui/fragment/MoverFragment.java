/*
 * Wraps a MoverView instead of a web page, reports its height with the Mover type once before the
 * first draw, and passes a start address into it. The address arrives one of two ways:
 * setCallCarStartAdress stores it for the pre-draw listener to apply once the view exists, while
 * setStartAdress hands it straight to the view and does nothing before onCreateView. When
 * MoverView reports a successful order submission, the host activity is finished only if it is
 * exactly a CallCarActivity.
 */
package com.torretro.brarolin.module.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.module.callcar.ServiceTypeListener;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.module.home.ui.widget.MoverView;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 搬家
 */
public class MoverFragment extends Fragment {
    private MoverView moverView;

    private HomeView homeCallback;
    private ServiceTypeListener callCarCallback;
    /**
     * Applied only inside the one-shot pre-draw listener, so a value set after the first draw
     * never reaches the view.
     */
    private AddrInfoBean startAddress;

    /**
     * 打车页起始地址
     */
    public void setCallCarStartAdress(AddrInfoBean address) {
        this.startAddress = address;
    }

    public void setCallCarFragmentCallback(ServiceTypeListener serviceTypeListener) {
        this.callCarCallback = serviceTypeListener;

    }

    /**
     * 设置首页回调
     */
    private void setHomeFragmentCallback(HomeView homeCallback) {
        this.homeCallback = homeCallback;
    }

    /**
     * 设置首页回调
     */
    public static MoverFragment newInstance(HomeView homeCallback) {
        MoverFragment MoverFragment = new MoverFragment();
        MoverFragment.setHomeFragmentCallback(homeCallback);
        return MoverFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View removerView = inflater.inflate(R.layout.fragment_home_remover, container, false);
        moverView = (MoverView) removerView.findViewById(R.id.view_mover);
        // Registered before the view is returned, so it fires on the view's first draw.
        moverView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // Success of the order submission closes the call-car screen; on other hosts nothing
        // happens.
        moverView.setSubmitmoveOrderSuccess(() -> closeCallCarActivity());
        return removerView;
    }

    private void closeCallCarActivity() {
        // Exact class comparison, so a subclass of CallCarActivity would not be finished.
        if (getActivity().getClass().equals(CallCarActivity.class)) {
            getActivity().finish();
        }
    }

    /**
     * 监听控件高度变化，回调Home
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed first so the height and address are pushed only once.
            moverView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                homeCallback.onServiceTypeChange(moverView.getHeight(), SERVICE_HOME_TYPE.Mover);
            }
            if (callCarCallback != null) {
                callCarCallback.onServiceTypeChosen(moverView.getHeight(), SERVICE_HOME_TYPE.Mover);
            }
            // Applies any address stored through setCallCarStartAdress now that the view exists.
            if (startAddress != null && moverView != null) {
                moverView.setStartAdress(startAddress);
            }
            return true;
        }
    };

    /**
     * 设置地址详情
     */
    public void setStartAdress(AddrInfoBean addrInfoBean) {
        // Before onCreateView the view is null and the address is dropped; setCallCarStartAdress
        // is the path that works earlier.
        if (moverView != null) {
            moverView.setStartAdress(addrInfoBean);
        }
    }
}
