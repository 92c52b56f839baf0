package com.torretro.dazhongwl.slidingmenu.activity;

/**
 * The string that Alipay's PayTask.pay returns, under the name this version's pay screens use; read by the project's
 * model.vo.oldBean.PayResult.
 */
public class PayResult extends com.torretro.brarolin.model.vo.oldBean.PayResult {

	public PayResult(String rawResult) {
		super(rawResult);
	}
}
