/*
 * Collects a one-time snapshot of device details into fields when getBasicInfo is called with a
 * Context, and exposes them through getters. The details are OS release, maker and model, device
 * id, screen size, last known coordinates, SIM phone number and system language. getBasicInfo must
 * run first: until then every getter returns the field's initial empty string or 0.0. Each step
 * writes its result to a field and to the debug log.
 */
package com.mirobex.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

public class BasicInfo {
	private String TAG = "ShaZam_BasicInfo";
	private String osVersion = "";//版本
	private String phoneInfo = "";//手机品牌及型号
	private String imei = "";//IMEI
	private String screenResolution = "";//屏幕分辨率	
	/**
	 * Stay 0.0 when no location is found. A later call with no fix keeps the earlier values, since
	 * getBasicInfo only overwrites them for a non-null Location.
	 */
	private double latitude = 0.0;//纬度
	private double longitude =0.0;//经度	
	private String phoneNum = "";//手机号
	private String currentlanguage = "";//语言
	private Context mContext = null;		
	
	public BasicInfo() {
	}
	
	/**
	 * The Context is stored first because imei, screenResolution, location and number all read
	 * mContext. Reading ConstantInfo.Current_Language here triggers ConstantInfo's static setup,
	 * which takes its Context from the ShaZamAPI singleton, so that singleton's mContext must
	 * already be set.
	 */
	public void getBasicInfo(Context context){
		mContext = context;
		osVersion = android.os.Build.VERSION.RELEASE;
		phoneInfo = android.os.Build.MANUFACTURER + "+" + android.os.Build.MODEL;		
		imei = imei();		
		screenResolution = screenResolution();		
		Location location = location();
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		phoneNum = number();
		currentlanguage = ConstantInfo.Current_Language;
		Log.d(TAG,"osVersion:>>>"+osVersion);
		Log.d(TAG,"phoneInfo:>>>"+phoneInfo);
		Log.d(TAG,"imei:>>>"+imei);
		Log.d(TAG,"screenResolution:>>>"+screenResolution);
		Log.d(TAG,"latitude:>>>"+latitude);
		Log.d(TAG,"longitude:>>>"+longitude);
		Log.d(TAG,"phoneNum:>>>"+phoneNum);
		Log.d(TAG,"MiroBexVesion:>>>"+ConstantInfo.ShaZam_VersionName);
		Log.d(TAG,"Current_Language:>>>"+ConstantInfo.Current_Language);
	}
	private String imei(){
		TelephonyManager telephonyManager = (TelephonyManager) mContext
		.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	/**
	 * Joins width and height with '*', so a 1080 by 1920 display gives "1080*1920". With no
	 * Context or WindowManager both stay 0 and the result is "0*0".
	 */
	private String screenResolution(){
		int width = 0;
		int height = 0;
		WindowManager windowManager = null;
		if (mContext != null) {
			windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
		}
		if (windowManager != null) {
			width = windowManager.getDefaultDisplay().getWidth();
			height = windowManager.getDefaultDisplay().getHeight();
		}
		return width + "*" + height;
	}
    @SuppressWarnings("unused")
	private Location location(){
    	Location m_Location = null;
		LocationManager m_LocManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (m_LocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			m_Location = GPSLocation(m_LocManager);
		} else {

			m_Location = NetWorkLocation(m_LocManager);
		}
		
		return m_Location;
	}
	private Location GPSLocation(LocationManager locationManager) {
		
		LocationManager m_LocManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		m_LocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Location m_Location = m_LocManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (m_Location != null) {
			Log.d(TAG,"GPSLocation"+"经度:>>>>" + m_Location.getLatitude());
			Log.d(TAG,"GPSLocation"+"纬度:>>>>" + m_Location.getLongitude());
		}
		return m_Location;
	}
	/**
	 * Registers a network listener with a 1000 ms minimum interval and 0 m minimum distance, which
	 * unregisters itself on its first update. It then returns the network provider's last known
	 * location at once, without waiting for that update. requestLocationUpdates with a listener
	 * uses the calling thread's Looper, so this must run on a thread that has one.
	 */
	private Location NetWorkLocation(LocationManager locationManager) {
		Location m_Location = null;
		
		LocationManager m_LocManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		
		LocationListener locListener = new LocationListener() {
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
			public void onProviderEnabled(String provider) {
			}
			public void onProviderDisabled(String provider) {
			}
			public void onLocationChanged(Location location) {
				// 位置改变
				if (location != null) {
					Log.e("Map", "Location changed : Lat: "
							+ location.getLatitude() + " Lng: "
							+ location.getLongitude());
				}
				m_LocManager.removeUpdates(this);
			}
		};
		m_LocManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 0, locListener);
		
		m_Location = m_LocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (m_Location != null) {
			Log.d(TAG,"NetWorkLocation"+"经度:>>>>" + m_Location.getLatitude());
			Log.d(TAG,"NetWorkLocation"+"纬度:>>>>" + m_Location.getLongitude());
		}
		return m_Location;
	}
	/**
	 * A null number from SIMCardInfo becomes the string of eleven zeros, so phoneNum is never null
	 * after getBasicInfo.
	 */
	private String  number(){
		SIMCardInfo siminfo = new SIMCardInfo(mContext);
		String phoneNum = siminfo.getNativePhoneNumber();
		if (phoneNum == null) {
			phoneNum = "00000000000";
		}
		Log.d(TAG,"PhoneNumber:>>>"+phoneNum);
		return phoneNum;
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	public String getPhoneInfo() {
		return phoneInfo;
	}
	public String getScreenResolution() {
		return screenResolution;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getPhoneNum() {
		return phoneNum;
	}

	public Context getmContext() {
		return mContext;
	}

	public String getImei() {
		return imei;
	}

	public String getCurrentlanguage() {
		return currentlanguage;
	}

}
