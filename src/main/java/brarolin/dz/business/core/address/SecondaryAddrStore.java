/*
 * Adapts ReceiveAddrDao to AddrStore: save passes a non-null bean to the DAO's replace, saveAll
 * inserts each bean in turn, and queryByCity delegates directly.
 */
package brarolin.dz.business.core.address;

import android.content.Context;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class SecondaryAddrStore implements AddrStore {

    private ReceiveAddrDao dao;
    public SecondaryAddrStore(Context context) {
        dao = new ReceiveAddrDao(context);
    }

    @Override
    public void save(AddrInfoBean addrBean) {
        if (addrBean == null) return;
        dao.replace(addrBean);
    }

    @Override
    public void saveAll(List<AddrInfoBean> addrBeans) {
        // Each bean is inserted on its own, with no replace step.
        for (AddrInfoBean addrBean : addrBeans) {
            dao.insert(addrBean);
        }
    }

    @Override
    public List<AddrInfoBean> queryByCity(String city) {
        return dao.queryByCity(city);
    }


}
