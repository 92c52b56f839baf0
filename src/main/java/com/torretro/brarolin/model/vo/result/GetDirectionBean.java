package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Answer of a driving route query. */
public class GetDirectionBean extends DZBaseResponse {
}
