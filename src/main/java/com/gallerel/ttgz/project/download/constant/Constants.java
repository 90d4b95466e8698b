/*
 * Resolved once when the class loads: the application context, its package name, and the file name
 * under which the update package is saved.
 */
package com.gallerel.ttgz.project.download.constant;

import android.content.Context;

import com.gallerel.ttgz.DemoApplication;
import com.gallerel.ttgz.project.download.utils.AppConfig;

/**
 * 升级更新的公共信息
 *
 */
public class Constants {
	public static Context context= DemoApplication.getInstanceContext();
	public static String packageName = AppConfig.getAppPackage(context);
	public static String applicationName = AppConfig.getApplicationName(context)+".apk";
}
