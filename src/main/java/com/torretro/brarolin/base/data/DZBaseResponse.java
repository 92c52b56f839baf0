/*
 * Project-wide response type that adds nothing to the library BaseResponse.
 */
package com.torretro.brarolin.base.data;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class DZBaseResponse<T> extends BaseResponse<T> {
}
