package com.torretro.dazhongwl.listener;

/** Told by MainActivity when its sliding menu starts and ends opening or closing. */
public interface SlidListener {
	void startOpen();

	void endOpen();

	void startClose();

	void endClose();
}
