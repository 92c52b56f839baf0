package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.List;

/**
 * 基础数据配置
 */

public class BaseData extends BaseResponse<List<BaseDataItem>> {
}
