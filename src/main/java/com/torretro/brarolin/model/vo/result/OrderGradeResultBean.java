/*
 * Adds no fields or methods to DZBaseResponse; only the type name differs.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class OrderGradeResultBean extends DZBaseResponse{
}
