package com.torretro.mobileanalytics.info;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Set;

/**
 * Static readers of device and user data. Each one depends on the host app holding the matching
 * platform permission.
 */
public class PrivacyInfo {

	/**
	 * 读取AccountManagerService中的账户列表。
	 */
	public static void getAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		int accountCount = accounts.length;
		for (int i = 0; i < accountCount; i++) {
			String accountname = accounts[i].name;//账户名
			String accounttype = accounts[i].type;//账户类型
		}
	}

	/**
	 * 获取手机已经配对的蓝牙设备
	 * */
	public static void getBtInfo() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> btinfo = bluetoothAdapter.getBondedDevices();
	}

	/**
	 * 收集GPS信息。
	 */
	public static void getGpsInfo(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);// 申请一个位置管理器
		Location location = locationManager.getLastKnownLocation("gps");// GPS最后已知位置
		double longitude = location.getLongitude();//经度
		double latitude = location.getLatitude();//纬度
	}

	/**
	 * 获取所有包名
	 */
	public static void getListPackages() {
		try {
			// Each line of pm output has the form "package:<name>". When a line has no colon,
			// indexOf gives -1 and substring(0) keeps the whole line.
			Process p = Runtime.getRuntime().exec("pm list packages");
			BufferedReader stdin = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = stdin.readLine()) != null) {
				String pkg = line.substring(line.indexOf(":") + 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取Wifi状态及接入点信息
	 */
	public static void getNetInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.getWifiState();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();//获取mac地址
		String bssid = wifiInfo.getBSSID();   //获取BSSID
		// The IPv4 address is packed into an int with the first octet in the low byte.
		int ip = wifiInfo.getIpAddress();//获取IP地址
		int networkId = wifiInfo.getNetworkId();//获取网络ID
		// RSSI is in dBm, and link speed is in Mbps.
		int rssi = wifiInfo.getRssi();   //获取信号强度
		int speed = wifiInfo.getLinkSpeed();//获取连接速度
	}

	/**
	 * 查询NFC是否已开启
	 */
	public static void getNFCInfo(Context context) {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		adapter.isEnabled();
	}
}
