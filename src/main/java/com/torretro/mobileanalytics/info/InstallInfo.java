package com.torretro.mobileanalytics.info;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;

public class InstallInfo {

	/**
	 * 获取当前进程的CPU使用率
	 */
	public static String getCpu() {
		// 第一次采样CPU时间
		float totalCpuTime1 = getTotalCpuTime();
		// Two samples of system-wide and process CPU ticks are taken 360 ms apart, and the ratio
		// of the two deltas is this process's share of all CPU time in that window.
		float processCpuTime1 = getProcessCpuTime();
		try {
			Thread.sleep(360);
		} catch (Exception e) {
		}
		float totalCpuTime2 = getTotalCpuTime();
		float processCpuTime2 = getProcessCpuTime();
		float cpuRatio = 0;
		// Example: a process delta of 9 ticks against a total delta of 180 gives 9 * 100 / 180 =
		// 5, formatted as "5.0".
		cpuRatio = (processCpuTime2 - processCpuTime1) * 100.0f
				/ (totalCpuTime2 - totalCpuTime1);
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		return decimalFormat.format(cpuRatio);
	}

	/**
	 * 获取安装时间
	 *
	 * @return 安装时长，单位是秒
	 */
	static long minModifiedTime = 0, maxModifiedTime = 0;
	/**
	 * Recursively widens the static min/max range of modification times in milliseconds. Only
	 * files are sampled, not directories. A null listing is skipped. Both values at zero means
	 * nothing has been seen yet, so the first file sets both.
	 */
	private static void collectModifiedTimes(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null)
				for (File child : files) {
					if (child.isDirectory()) {
						collectModifiedTimes(child);
					} else {
						if (minModifiedTime == 0 && maxModifiedTime == 0) {
							minModifiedTime = child.lastModified();
							maxModifiedTime = child.lastModified();
						}
						if (maxModifiedTime < child.lastModified())
							maxModifiedTime = child.lastModified();
						if (minModifiedTime > child.lastModified())
							minModifiedTime = child.lastModified();

					}
				}
		} else {
			if (minModifiedTime == 0 && maxModifiedTime == 0) {
				minModifiedTime = file.lastModified();
				maxModifiedTime = file.lastModified();
			}
			if (maxModifiedTime < file.lastModified())
				maxModifiedTime = file.lastModified();
			if (minModifiedTime > file.lastModified())
				minModifiedTime = file.lastModified();
		}
	}
	/**
	 * Returns the spread in whole seconds between the oldest and newest file across the package
	 * code path and the files directory. Example: 1000000 ms and 1005500 ms give "5". The range is
	 * static, so repeated calls widen it rather than starting fresh.
	 */
	public static String getInstallTime(Context context) {
		File mainFile = new File(context.getPackageCodePath());
		collectModifiedTimes(mainFile);
		File root = context.getFilesDir();
		collectModifiedTimes(root);
		return (maxModifiedTime - minModifiedTime) / 1000 + "";
	}

	/**
	 * 当前应用进程的dalvik私有内存使用量，单位M
	 * */
	public static String getRunningAppProcessInfo(Context context) {
		DecimalFormat format = new DecimalFormat("0.00");
		float memorySize = 0;
		String appMemory="";
		int pid=-1;
		int uid=-1;
		String processName="";
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
			// 进程名称
			 processName = appProcessInfo.processName;
			if (processName.equals(context.getPackageName())) {
				// 进程ID号
				//appProcessInfo.uid uid 的作用，用于区分应用程序
				 uid = appProcessInfo.uid;
				 pid = appProcessInfo.pid;
				// dalvikPrivateDirty is in kB, so 5120 becomes "5.00" (MB). If no process name
				// equals the package name, "" is returned.
				memorySize = activityManager
						.getProcessMemoryInfo(new int[] { pid })[0]
						.dalvikPrivateDirty / 1024.0f;
				appMemory=format.format(memorySize);
				return appMemory + "";
			}
		}
		return appMemory;
	}

	/**
	 * 获取手机总内存
	 */
	public static String getTotalMemorySize(Context context) {
		String file = "/proc/meminfo";
		String memoryLine = null;
		long totalMemorySize = 0;
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// Only the first line of /proc/meminfo is read. Its second whitespace token is taken
			// as the total in kB and multiplied by 1024 to get bytes for formatFileSize. If the
			// read fails, 0 is formatted.
			memoryLine = bufferedReader.readLine();
			String subMemoryLine = memoryLine.split("\\s+")[1];
			for (String num : memoryLine.split("\\s+")) {
				Log.i(memoryLine, num + "\t");
			}
			totalMemorySize = Integer.valueOf(subMemoryLine).intValue() * 1024L;
			bufferedReader.close();
		} catch (IOException e) {
		}
		return Formatter.formatFileSize(context, totalMemorySize);
	}

	/**
	 * 获取系统总CPU使用时间
	 *
	 * @return 系统CPU总的使用时间
	 */
	private static long getTotalCpuTime() {
		// 获取系统总CPU使用时间
		String[] cpuInfos = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			// The first line is the aggregate cpu line. It is split on single spaces, and indices
			// 2 to 8 assume that the label is followed by two spaces, which leaves an empty token
			// at index 1.
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
			return 0;
		}
		long totalCpu = Long.parseLong(cpuInfos[2])
				+ Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
				+ Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
				+ Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
		return totalCpu;
	}

	/**
	 * 获取当前进程的CPU使用时间
	 *
	 * @return 当前进程的CPU使用时间
	 */
	private static long getProcessCpuTime() {
		// 获取当前进程CPU使用时间
		String[] cpuInfos = null;
		try {
			int pid = android.os.Process.myPid();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/" + pid + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Zero-based fields 13 to 16 of /proc/<pid>/stat are utime, stime, cutime and cstime in
		// clock ticks. These are the same unit as /proc/stat, so the ratio in getCpu has no unit.
		long processCpu = Long.parseLong(cpuInfos[13])
				+ Long.parseLong(cpuInfos[14])
				+ Long.parseLong(cpuInfos[15])
				+ Long.parseLong(cpuInfos[16]);
		return processCpu;
	}
}
