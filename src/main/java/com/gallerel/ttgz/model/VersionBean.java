/*
 * Holds the server's latest version code and the download URL of its package, as filled in by
 * VersionPassJson from the update response.
 */
package com.gallerel.ttgz.model;

//版本的javabean
public class VersionBean {
	private int serviceVersionCode;
	private String downloadUrl;

	public int getServiceVersion() {
		return serviceVersionCode;
	}
	public void setServiceVersion(int serviceVersionCode) {
		this.serviceVersionCode = serviceVersionCode;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
}
