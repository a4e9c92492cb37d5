// Stand-in for the Baidu location SDK: the options a LocationClient is given; it only holds them.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	boolean cacheDisabled;
	boolean openGps;
	String addrType;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
