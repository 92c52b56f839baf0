/*
 * Adapts UpAddrDao to AddrStore: save ignores null and replaces by address through upsert, saveAll
 * adds each bean, and queryByCity delegates to the DAO.
 */
package brarolin.dz.business.core.address;

import android.content.Context;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class UpAddrStore implements AddrStore {

    private UpAddrDao dao;
    public UpAddrStore(Context context) {
        dao = new UpAddrDao(context);
    }

    @Override
    public void save(AddrInfoBean addrBean) {
        if (addrBean == null) return;
        dao.upsert(addrBean);
    }

    @Override
    public void saveAll(List<AddrInfoBean> addrBeans) {
        // No delete comes before these inserts, so a repeated address gains another row.
        for (AddrInfoBean addrBean : addrBeans) {
            dao.insert(addrBean);
        }
    }

    @Override
    public List<AddrInfoBean> queryByCity(String city) {
        return dao.queryByCity(city);
    }
}
