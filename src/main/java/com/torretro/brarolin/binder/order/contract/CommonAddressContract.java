package com.torretro.brarolin.binder.order.contract;

import com.torretro.brarolin.model.vo.result.QueryAddressBean;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;

/** The common-address screen and the binder that loads and deletes its addresses. */
public interface CommonAddressContract {
    interface AddressView extends BinderAware<Binder> {
        void onCommonAddressLoaded(QueryAddressBean info);

        void onRequestFailed();

        void onCommonAddressDeleted();
    }

    interface Binder extends Releasable {
        void getCommonUsedAddress();

        void deleteCommonAddress(int type);
    }
}
