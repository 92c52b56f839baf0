/*
 * Defines a store of address records that can save one record, save many, and return the records
 * kept for a city.
 */
package brarolin.dz.business.core.address;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public interface AddrStore {

    void save(AddrInfoBean info);

    void saveAll(List<AddrInfoBean> infos);

    List<AddrInfoBean> queryByCity(String city);

}
