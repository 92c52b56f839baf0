package com.torretro.brarolin.model.vo.item;

import com.torretro.brarolin.model.vo.oldBean.BaseData2;

/** An item of BaseData's list: a dictionary entry. */
public class BaseDataItemBean extends BaseData2 {
}
