/*
 * Adapts DropAddrDao to AddrStore: single saves replace a record by its address, batch saves add
 * rows, and city queries go straight to the DAO.
 */
package brarolin.dz.business.core.address;

import android.content.Context;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class DropAddrStore implements AddrStore {

    private DropAddrDao dao;
    public DropAddrStore(Context context) {
        dao = new DropAddrDao(context);
    }

    @Override
    public void save(AddrInfoBean addrBean) {
        if (addrBean == null) return;
        dao.upsert(addrBean);
    }

    @Override
    public void saveAll(List<AddrInfoBean> addrBeans) {
        // These are plain inserts with no delete step, so a repeated address gets one more row
        // each time it is saved.
        for (AddrInfoBean addrBean : addrBeans) {
            dao.insert(addrBean);
        }
    }

    @Override
    public List<AddrInfoBean> queryByCity(String city) {
        return dao.queryByCity(city);
    }
}
