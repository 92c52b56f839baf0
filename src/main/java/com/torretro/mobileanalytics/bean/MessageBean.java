/*
 * Mutable holder for a reply: an int code, a text message and a data payload kept as a single
 * String, each set and read through plain accessors.
 */
package com.torretro.mobileanalytics.bean;

public class MessageBean{
	/**返回码*/
	private int code;
	/**返回消息*/
	private String msg;
	/**返回的数据*/
	private String data;

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	@Override
	public String toString() {
		return "MessageBean [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
