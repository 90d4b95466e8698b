/*
 * Requests a device location from the AMap client and caches the city, address and coordinates in
 * SharedPrefUtils for later readers such as GetHeaderInfo. getLoncation creates and starts the
 * client. The first onLocationChanged callback stores whatever it received and then tears the
 * client down, so each call saves at most one result.
 */
package com.gallerel.ttgz.mapgaode;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gallerel.ttgz.utils.SharedPrefUtils;

/**
 * 高德地图定位，保存所在城市、地址和经纬度
 */
public class AmapLocUtils implements AMapLocationListener {
	//声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	//声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {


		String cityStr = aMapLocation.getCity();
		String addrStr = aMapLocation.getAddress();

		// City and address are saved even when the error code is nonzero, but only if they are
		// non-empty, so an empty value keeps what was saved before.
		if (!"".equals(cityStr) && cityStr != null) {
			// 获取用户所在城市的信息
			SharedPrefUtils.putString("jsInfo_city", cityStr);
		}
		if (!"".equals(addrStr) && addrStr != null) {
			SharedPrefUtils.putString("jsInfo_addr", addrStr);// 定位的详细地址
		}

		// 定位失败时保留上次的经纬度
		if (aMapLocation.getErrorCode() == 0) {
			SharedPrefUtils.putString("jsInfo_Longitude", aMapLocation.getLongitude()+"");//获取经度信息
			SharedPrefUtils.putString("jsInfo_Latitude", aMapLocation.getLatitude()+"");//获取纬度信息
		}

		locationClient.stopLocation();//首先停止定位
		locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务
		// Clearing both fields lets a later getLoncation build a fresh client and option.
		locationClient=null;
		locationOption=null;

	}
	/**
	 * 高德地图获取位置
	 */
	public void getLoncation(Context context){
		locationClient = new AMapLocationClient(context);
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
		//设置定位监听
		locationClient.setLocationListener(this);
		//不使用单次定位，收到结果后在回调中停止
		locationOption.setOnceLocation(false);
		//设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();

	}
}
