/*
 * Response whose image list is filtered on read to entries that support Android.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.CustomerImagesBean;

import java.util.Iterator;
import java.util.List;

public class GetCustomerImageResultBean extends DZBaseResponse {
    private List<CustomerImagesBean> customerImages;

    /**
     * The iterator removes unsupported entries from the stored list itself, so the first call
     * shrinks it for good and later calls return the same filtered list. If the setter was given
     * an unmodifiable list, remove throws UnsupportedOperationException.
     */
    public List<CustomerImagesBean> getCustomerImages() {
        if (customerImages == null) {
            return null;
        }
        Iterator<CustomerImagesBean> iterator = customerImages.iterator();
        while (iterator.hasNext()) {
            if(!iterator.next().isSupportAndroid())
                iterator.remove();
        }
        return customerImages;
    }

    public void setCustomerImages(List<CustomerImagesBean> customerImages) {
        this.customerImages = customerImages;
    }
}
