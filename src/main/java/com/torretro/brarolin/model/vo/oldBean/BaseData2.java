package com.torretro.brarolin.model.vo.oldBean;

import brarolin.dz.business.common.model.BaseDataItem;

/** One dictionary entry of the base data: its type, name and value (an agreement's page, a phone number...). */
public class BaseData2 extends BaseDataItem {
}
