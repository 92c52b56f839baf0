/*
 * Holds one address list in an in-memory LruCache, under the key given at construction. saveAll
 * stores the list only when that key is non-empty and nothing is cached under it yet, so the first
 * list saved is kept. queryByCity looks up the cache with the city string passed in, and save does
 * nothing.
 */
package brarolin.dz.business.core.address;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class MemoryAddrStore implements AddrStore {

    private LruCache<String, Object> cache;
    /**
     * This is an eighth of the maximum heap in KiB; a 256 MiB heap gives 262144 / 8 = 32768. With
     * LruCache's default sizeOf of 1, this limit counts entries.
     */
    final int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

    private String key;

    public MemoryAddrStore(String cacheKey) {
        key = cacheKey;
        cache = new LruCache<>(maxSize);
    }

    @Override
    public void save(AddrInfoBean addrBean) {

    }

    @Override
    public void saveAll(List<AddrInfoBean> addrBeans) {
        if (TextUtils.isEmpty(key)) return;

        Object ret = cache.get(key);
        if (ret == null) {
            cache.put(key, addrBeans);
        }
    }

    @Override
    public List<AddrInfoBean> queryByCity(String city) {
        return (List<AddrInfoBean>) cache.get(city);
    }

}
