/*
 * A response whose payload type is fixed to a List of PriceDataBean through DZBaseResponse's type
 * argument; it adds no members.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.util.List;

public class GetPriceDataListBean extends DZBaseResponse<List<PriceDataBean>>{
}
