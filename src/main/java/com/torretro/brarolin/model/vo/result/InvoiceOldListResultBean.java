/*
 * Binds the generic response wrapper's data to a list of InvoiceOldInfoResultBean entries.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.BaseRespose;

import java.util.List;

public class InvoiceOldListResultBean extends BaseRespose<List<InvoiceOldInfoResultBean>> {
}
