/*
 * QueryAddressView fetches common-used addresses or deletes one by integer id.
 * QueryAddressPresenter, bound through BinderAware, shows the result, an empty state or an error.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.vo.result.QueryAddressBean;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;

public interface QueryAddressContract {
    interface QueryAddressPresenter extends BinderAware<QueryAddressView> {
        void showCommonAddress(QueryAddressBean result);

        void showEmpty();

        void showError();
    }

    interface QueryAddressView extends Releasable {
        void getCommonUsedAddress();

        void deleteCommonAddress(int addressId);
    }
}
