/*
 * Binds the generic response wrapper's data to a list of BaseDataItemBean entries and declares no
 * members of its own.
 */
package com.torretro.brarolin.model.vo.oldBean;

import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.model.vo.item.BaseDataItemBean;

import java.util.List;

public class BaseData extends BaseRespose<List<BaseDataItemBean>> {
}
