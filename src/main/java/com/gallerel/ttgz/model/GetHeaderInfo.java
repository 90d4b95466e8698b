/*
 * Builds the common request header from HeaderInfo's device data plus the coordinates and address
 * cached by AmapLocUtils, then serializes it with toString and encodes the text with Encrypt.
 */
package com.gallerel.ttgz.model;

import com.gallerel.ttgz.DemoApplication;
import com.gallerel.ttgz.project.splash.bean.HeaderInfoBean;
import com.gallerel.ttgz.project.splash.tools.HeaderInfo;
import com.gallerel.ttgz.utils.Encrypt;
import com.gallerel.ttgz.utils.SharedPrefUtils;

//如果要获取公共参数，直接调用这个方法
public class GetHeaderInfo {

	public static String getHeaderInfo() {
		String nulldata = "暂无数据";//使用的无数据的字符串
		String result = null; //最后的返回值
		HeaderInfoBean headerInfoBean = HeaderInfo.setHeaderInfo(DemoApplication.getInstanceContext());
		// Until a location has been saved, these three fields carry the placeholder text instead
		// of real values.
		String latitude = SharedPrefUtils.getString("jsInfo_Latitude",nulldata);

		String longitude = SharedPrefUtils.getString("jsInfo_Longitude", nulldata);
		String addr = SharedPrefUtils.getString("jsInfo_addr",nulldata);
		headerInfoBean.setLatitude(latitude);
		headerInfoBean.setLongitude(longitude);
		headerInfoBean.setAddress(addr);
		try {
			result = Encrypt.encode(headerInfoBean.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when encoding throws, so callers must handle a null header.
		return result;
	}

}
