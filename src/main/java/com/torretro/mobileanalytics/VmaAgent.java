/*
 * Public entry point of the analytics library. The setters write straight into static fields of
 * VmaConstants, so they affect only work done after the call. init must run first: it takes both
 * executors from ThreadManager, stores the Application, registers lifecycle callbacks and queues
 * InitTask. Most reporting methods only wrap their arguments in a task and submit it to the
 * single-thread executor, so they return at once and their work runs on one thread in call order.
 * The update methods start a new thread for each call, and startSession uses the pool.
 */
package com.torretro.mobileanalytics;

import android.app.Application;
import android.content.Context;

import com.torretro.mobileanalytics.exception.VmaCrashHandler;
import com.torretro.mobileanalytics.listener.VmaActivityLifecycleCallbacks;
import com.torretro.mobileanalytics.listener.onUpdateListener;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 
 * 统计对外接口
 * 
 */
public class VmaAgent {
	static PageManager pageManager;

	/**
	 * 是否开启崩溃日志捕获
	 * 
	 * @param CrashHandlerEnabled
	 */
	public static void setCrashHandlerEnabled(boolean CrashHandlerEnabled) {
		VmaConstants.CrashHandlerEnabled = CrashHandlerEnabled;
	}

	/**
	 * 是否要对收集到数据进行压缩
	 * 
	 * @param isCompress
	 */
	public static void setCompressEnabled(boolean isCompress) {
		VmaConstants.isCompress = isCompress;
	}

	/**
	 * 是否对收集到数据进行加密
	 * 
	 * @param EncryptEnabled
	 */
	public static void setEncryptEnabled(boolean EncryptEnabled) {
		VmaConstants.EncryptEnabled = EncryptEnabled;
	}

	/**
	 * 设置debug模式
	 * 
	 * @param logLevel
	 *            LogLevel类型
	 */
	public static void setDebugLevel(LogLevel logLevel) {
		VmaConstants.DebugLevel = logLevel;
	}

	/**
	 * 是否在调试模式
	 * 
	 * @param t
	 */
	public static void setDebugEnabled(boolean t) {
		VmaConstants.DebugEnabled = t;
	}

	/**
	 * 是否采集统计详细信息
	 * 
	 * @param t
	 */
	public static void setAppInfoEnabled(boolean t) {
		VmaConstants.AppInfoEnabled = t;
	}

	/**
	 * 切换环境
	 * 
	 * @param environment
	 */
	public static void setEnvironment(int environment) {
		VmaConstants.NativeEnvironment = environment;
	}

	/**
	 * Value in milliseconds; the default is 30000.
	 */
	public static void setSessionContinueMillis(long millis) {
		VmaConstants.kContinueSessionMillis = millis;
	}

	/**
	 * Both stay null until init, so any method that submits a task before init throws
	 * NullPointerException.
	 */
	static ExecutorService poolExecutor;
	static ExecutorService serialExecutor;

	/**
	 * 是否仅WiFi环境下更新在线配置和升级
	 * 
	 * @param mUpdateOnlyWifi
	 */
	public static void setUpdateOnlyWifi(boolean mUpdateOnlyWifi) {
		VmaConstants.mUpdateOnlyWifi = mUpdateOnlyWifi;
		VmaLog.i("VMAAgent",
				"setUpdateOnlyWifi = " + String.valueOf(mUpdateOnlyWifi));
	}

	/**
	 * 设置数据传送策略
	 * 
	 * @param mReportPolicy
	 */
	public static void setDefaultReportPolicy(SendPolicy mReportPolicy) {
		VmaConstants.mReportPolicy = mReportPolicy;
	}

	public static void init(Context context) {
		init(context, VmaConstants.urlPrefix);
	}

	public static void init(Context context, String appkey) {
		// Reports are batched unless a policy is given.
		init(context, appkey, SendPolicy.BATCH);
	}

	/**
	 * 统计初始化
	 * 
	 * @param context
	 * @param appkey
	 * @param reportPolicy
	 */
	public static void init(Context context, final String appkey,
			final SendPolicy reportPolicy) {

		poolExecutor = ThreadManager.getInstance().getExecutorService();
		serialExecutor = ThreadManager.getInstance().getSingleExecutorService();

		// Each init call registers one more callbacks instance, so calling init twice delivers
		// every lifecycle event twice.
		application = (Application) context
				.getApplicationContext();

		application
				.registerActivityLifecycleCallbacks(new VmaActivityLifecycleCallbacks());

		// Queued before any later task on the same executor, so reporting calls made after init
		// run after InitTask.
		serialExecutor.submit(new InitTask(appkey, reportPolicy, context));
	}

	static void postEvent(Context context, String eventContent) {
		serialExecutor.submit(new PostEventTask(context, eventContent));
	}

	static void postEvent(Context context, String eventContent, String label, int count) {
		serialExecutor.submit(new PostEventWithLabelTask(context, eventContent, label, count));
	}

	/**
	 * 首次调用时生成会话并上传客户端数据
	 * 
	 * @param context
	 */
	static void startSession(Context context) {
		// The flag is checked and cleared without locking; in single-threaded use the session and
		// client data are produced once per process.
		if (VmaConstants.isFirst) {
			try {
				if (false) {
					throw (ParseException) null;
				}
				CommonUtil.generateSession(context);
			} catch (ParseException e) {
				VmaLog.e("VMAAgent", e);
			}
			VmaConstants.isFirst = false;
			ClientdataManager clientdataManager = new ClientdataManager(context);
			// Runs on the fixed pool, so it is not ordered with the tasks on the single-thread
			// executor.
			poolExecutor.submit(new ClientdataTask(clientdataManager));
		}
	}

	static void initCrashHandler() {
		VmaCrashHandler.getInstance();
	}

	/**
	 * 绑定服务端用户id
	 * 
	 * @param context
	 * @param userId
	 */
	public static void bindUserid(Context context, String userId) {
		serialExecutor.submit(new BindUserIdTask(context, userId));
	}

	/**
	 * 捕获异常
	 * 
	 * @param context
	 * @param throwable
	 */
	public static void onError(Context context, Throwable throwable) {
		serialExecutor.submit(new ErrorReportTask(throwable, context));
	}

	// 业务统计
	public static void onEvent(Context context, String eventContent) {
		serialExecutor.submit(new EventTask(context, eventContent));
	}

	/**
	 * 带Map参数的业务统计
	 * 
	 * @param context
	 * @param eventContent
	 * @param hashMap
	 */
	public static void onEvent(Context context, String eventContent,
			HashMap hashMap) {
		serialExecutor.submit(new EventWithMapTask(context, eventContent,
				hashMap));
	}

	public static void onKillProcess(Context context) {
		serialExecutor.submit(new KillProcessTask(context));
	}

	public static void onPause(Context context) {
		serialExecutor.submit(new PauseTask(context));
	}

	/**
	 * Activity生命周期管理监听
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		serialExecutor.submit(new ResumeTask(context));
	}

	/**
	 * 自定义Activity生命周期
	 * 
	 * @param context
	 * @param activitiestag
	 */
	public static void onResume(Context context, String activitiestag) {
		serialExecutor.submit(new ResumeWithNameTask(activitiestag, context));
	}

	/**
	 * 页面统计开始的地方调用
	 * 
	 * @param pageName
	 */
	public static void onPageStart(String pageName) {
		serialExecutor.submit(new PageStartNotifyTask(pageName));
	}

	/**
	 * 页面统计结束的地方调用
	 * 
	 * @param pageName
	 */
	public static void onPageEnd(String pageName) {
		serialExecutor.submit(new PageEndTask(pageName));
	}

	public static void postTags(Context context, String tags) {
		serialExecutor.submit(new PostTagsTask(context, tags));
	}

	public static void removeUserid(Context context) {
		serialExecutor.submit(new RemoveUserIdTask(context));
	}

	/**
	 * 手动更新接口，立即请求更新信息
	 * 
	 * @param context
	 */
	public static void update(Context context) {
		// Starts its own thread outside both executors on every call.
		new Thread(new UpdateTask(context)).start();
	}

	public static void update(Context context,
			final onUpdateListener onUpdateListener) {
		new Thread(new UpdateWithListenerTask(context, onUpdateListener))
				.start();
	}

	/**
	 * 向服务器请求在线参数
	 * 
	 * @param context
	 */
	public static void updateOnlineConfig(Context context) {
		serialExecutor.submit(new UpdateOnlineConfigTask(context));
	}

	/**
	 * Set by init from the context's application context.
	 */
	public static Application application;
	/**
	 * Taken when the class is first initialized, which can be earlier than init.
	 */
	public static long startTime = System.currentTimeMillis();
}
