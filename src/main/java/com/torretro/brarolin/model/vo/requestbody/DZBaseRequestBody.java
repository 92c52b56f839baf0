/*
 * Wraps a payload of type T as body and gives it a head made fresh by HeadBean().init(). The
 * no-arg constructor leaves body null.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.http.data.request.BaseRequestBody;

public class DZBaseRequestBody<T> extends BaseRequestBody<T> {
    public DZBaseRequestBody() {
        this(null);
    }

    public DZBaseRequestBody(T b) {
        body = b;
        head = new BaseRequestBody.HeadBean().init();
    }
}
