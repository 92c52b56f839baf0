/*
 * Dispatch kinds with integer codes 1, 2 and 4, read through getType.
 */
package com.torretro.brarolin.model.constants.cenum;

/**
 * 订单调度类型
 *
 */

public enum DISPATCH_TYPE{
	SEND_ORDER(1),ACCEPT_ORDER(2),TUN_ORDER(4);
	private int type;
	DISPATCH_TYPE(int type){
		this.type = type;
	}
	public int getType(){
		return type;
	}
}
