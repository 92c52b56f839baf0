/*
 * Keeps sender addresses through a SenderAddrDao. A single save replaces any row with the same
 * address text, a bulk save inserts each bean as it is, and reads are limited to one city.
 */
package brarolin.dz.business.core.address;

import android.content.Context;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class AddrStoreImpl implements AddrStore {

    private SenderAddrDao dao;

    public AddrStoreImpl(Context context) {
        dao = new SenderAddrDao(context);
    }

    @Override
    public void save(AddrInfoBean bean) {
        if (bean != null) {
            dao.replace(bean);
        }
    }

    @Override
    public void saveAll(List<AddrInfoBean> addrInfoBeS) {
        for (AddrInfoBean bean : addrInfoBeS) {
            dao.insert(bean);
        }
    }

    @Override
    public List<AddrInfoBean> queryByCity(String currCity) {
        return dao.queryByCity(currCity);
    }
}
