/*
 * Application subclass that starts push, image loading and, when isbb is set, analytics in
 * onCreate. It also keeps app-wide state, such as the login flag, base data, car types, dictionary
 * values, city ids and names and the city map, through plain getters and setters. getInstance
 * returns the object stored by onCreate, and the static isApp checks whether the top running task
 * belongs to this package.
 */
package com.torretro.dazhongwl.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import brarolin.dz.business.common.model.BaseData;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate; getInstance builds its own object only when it is called before that.
	 */
	private static MyApplication instance;
	public BaseData bd;
	/**
	 * Static, so it is shared by every MyApplication object; setIslogin writes this same field
	 * through an instance.
	 */
	public static Boolean islogin=false;
	private int busType=0;
	public Boolean isbb=false;
	private List<JSONObject> carTypes;
	private JSONArray dictValues;
	private String addressDb;
	private List<Map<String,HashMap<String,String>>> list;
	private Integer register_cityId;
	private String register_cityName;
	private Integer use_cityId;
	private String use_cityName;
	private Map<String,Integer> city_list=new HashMap<String, Integer>();
	public Map<String, Integer> getCity_list() {
		return city_list;
	}

	public void setCity_list(Map<String, Integer> city_list) {
		this.city_list = city_list;
	}

	public Integer getRegister_cityId() {
		return register_cityId;
	}
	public void setRegister_cityId(Integer register_cityId) {
		this.register_cityId = register_cityId;
	}
	public String getRegister_cityName() {
		return register_cityName;
	}
	public void setRegister_cityName(String register_cityName) {
		this.register_cityName = register_cityName;
	}
	public Integer getUse_cityId() {
		return use_cityId;
	}
	public void setUse_cityId(Integer use_cityId) {
		this.use_cityId = use_cityId;
	}
	public String getUse_cityName() {
		return use_cityName;
	}
	public void setUse_cityName(String use_cityName) {
		this.use_cityName = use_cityName;
	}

	public static Boolean getIslogin() {
		return islogin;
	}

	public void setIslogin(Boolean islogin) {
		this.islogin = islogin;
	}

	public BaseData getBd() {
		return bd;
	}

	public void setBd(BaseData bd) {
		this.bd = bd;
	}
	public static Bitmap bitmap;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//开启JPush调试模式
		JPushInterface.setDebugMode(true);
		//初始化JPush
		JPushInterface.init(this);
		ImageUtils.initImageLoader(this);
		// VmaAgent.init runs only when isbb is true at this point; the field's default is false.
		if(isbb)
			VmaAgent.init(this);
	}

	
	
	public static MyApplication getInstance() {
		// Before onCreate has run, this returns a MyApplication created with new, whose onCreate
		// never ran, so JPush and the image loader were not set up through it.
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}
	public Boolean getIsbb() {
		return isbb;
	}
	public List<Map<String, HashMap<String, String>>> getList() {
		return list;
	}
	
	public void setList(List<Map<String, HashMap<String, String>>> list) {
		this.list = list;
	}
	public List<JSONObject> getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(List<JSONObject> carTypes) {
		this.carTypes = carTypes;
	}

	public JSONArray getDictValues() {
		return dictValues;
	}

	public void setDictValues(JSONArray dictValues) {
		this.dictValues = dictValues;
	}

	public String getAddressDb() {
		return addressDb;
	}

	public void setAddressDb(String addressDb) {
		this.addressDb = addressDb;
	}


	public int getbusType() {
		return busType;
	}

	public void setbusType(int busType) {
		this.busType = busType;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the JVM for a garbage collection on the low-memory callback; System.gc is only a
		// request.
		System.gc();
	}
	/**
	 * 判断应用处于前台还是后台
	 * @param context 上下文
	 * @return true可见；false不可见
	 */
	public static boolean isApp(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
		.getSystemService(ACTIVITY_SERVICE);
		// Only the top task is requested. The check is a substring match on its top activity's
		// component text, so package com.a would also match an activity in com.ab.
		List<ActivityManager.RunningTaskInfo> appTask = activityManager
		.getRunningTasks(1);
		if (appTask == null) {
		return false;
		}
		if (appTask.size() > 0) {
			if (appTask.get(0).topActivity.toString().contains(packageName)) {
			return true;
			}
		}
		return false;
		}
}
