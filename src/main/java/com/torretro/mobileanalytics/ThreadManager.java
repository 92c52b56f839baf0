/*
 * Lazily created singleton holding two executors: a fixed pool of five threads for work that can
 * run in parallel, and a single-thread executor whose tasks run one at a time in submission order.
 * getInstance is synchronized, so concurrent first calls still create only one instance and one
 * pair of executors.
 */
package com.torretro.mobileanalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	
	/*线程池大小目前设置为5*/
	private final int poolSize = 5;
	private ExecutorService fixedPool;
	private ExecutorService singlePool;
	public static ThreadManager instance = null;
	
	public static synchronized ThreadManager getInstance(){
		if(null == instance){
			instance = new ThreadManager();
		}
		return instance;
	}
	
	private ThreadManager() {
		fixedPool = Executors.newFixedThreadPool(poolSize);
		singlePool = Executors.newSingleThreadExecutor();
	}

	public ExecutorService getExecutorService(){
		return fixedPool;
	}

	public ExecutorService getSingleExecutorService(){
		return singlePool;
	}
}
