/*
 * Gets a single location fix from the AMap location client and keeps the last successful
 * longitude, latitude, province and city for callers to read. The flags set through setNeedAddress
 * and setGpsFirst are copied into the client option only inside startLocation, so they must be set
 * before it is called. When a result arrives, onLocationChanged stores it if it succeeded, stops
 * the client and notifies the LocationCallback. destroy releases the client, after which
 * startLocation does nothing.
 */
package cn.dorbevik.toshow.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper implements AMapLocationListener {
    /**
     * Set to null by destroy; startLocation checks for that before it uses the client.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    // Data
    private boolean needAddress = true;
    /**
     * needAddress starts as true and gpsFirst as false; both are read only in configureOptions.
     */
    private boolean gpsFirst = false;

    // Location
    private double longitude;
    /**
     * Longitude and latitude stay 0.0, and province and city stay null, until a fix with error
     * code 0 arrives.
     */
    private double latitude;

    // Address
    private String province;
    private String city;

    private LocationCallback callback;

    public LocationHelper(Context context) {
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
    }

    /**
     * Rewrites the shared option object from the current flags each time startLocation runs; every
     * other setting is fixed.
     */
    private void configureOptions() {
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 是否优先返回GPS定位结果

        locationOption.setGpsFirst(gpsFirst);
        // Allows the client to use its location cache.
        locationOption.setLocationCacheEnable(true);
        // 是否需要返回逆地理编码结果
        locationOption.setNeedAddress(needAddress);
        // 是否单次定位
        locationOption.setOnceLocation(true);
        // 是否主动扫描wifi
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void startLocation() {
        // Skipped after destroy or while the client is already started, so a repeated call does
        // not restart a running request.
        if (locationClient != null && !locationClient.isStarted()) {
            configureOptions();
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }

    }

    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }

        locationClient = null;
        locationOption = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            saveLocation(aMapLocation);
            // Stops the client after any non-null result, successful or not, so a failed attempt
            // needs another startLocation call.
            locationClient.stopLocation();

            if (callback != null) {
                // The callback also fires when the result carried an error code, so at that point
                // the getters may still return earlier or initial values.
                callback.onLocationReady();
            }
        }
    }

    public static interface LocationCallback {
        void onLocationReady();
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private void saveLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 counts as success; any other result leaves the stored fields
            // unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
            }
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * 根据定位结果返回定位信息的字符串
     */
    private synchronized static String describeLocation(AMapLocation location) {
        // Returns null for a null location and otherwise a multi-line text. On success the branch
        // depends on whether the provider equals "gps" ignoring case: GPS gets speed, bearing and
        // satellite count, and any other provider gets address details.
        if (null == location) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        // errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            if (location.getProvider().equalsIgnoreCase("gps")) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            }
        } else {
            // 定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        return sb.toString();
    }

}
