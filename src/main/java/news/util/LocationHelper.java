/*
 * Tracks the device location and asks the SDK server for matching province and city codes, caching
 * the answer in memory and in preferences. loadLocation first restores the last reported
 * coordinates, the codes and the save time. If both location permissions are held, it reports the
 * last known fix from the network or GPS provider and subscribes to further updates. Each fix goes
 * through reportLocation, which calls the server only when the cache is a day old, missing, or the
 * position moved more than 0.01 degrees. The fields are shared between these calls and the HTTP
 * callback.
 */
package news.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import bloomkit.http.HttpCallback;
import bloomkit.http.HttpRequest;
import bloomkit.http.HttpResult;
import bloomkit.http.RequestParams;
import bloomkit.log.Logger;
import bloomkit.model.ServerResponse;
import base.model.LocationData;

import app.util.AppUtils;

import news.NewsSdk;

public class LocationHelper {

    /**
     * Created once and reused, so repeated loadLocation calls register the same listener object.
     */
    public LocationListener locationListener;
    /**
     * Latest fix, overwritten on every report even when no request is sent.
     */
    public Double latitude;
    public Double longitude;
    public int provinceCode;
    public int cityCode;
    /**
     * Coordinates from the last successful server reply; they are compared against each new fix.
     */
    public Double cachedLatitude;
    public Double cachedLongitude;
    /**
     * Wall-clock time of that reply, 0 when none is stored, which makes the first fix always
     * stale.
     */
    public long savedTime;

    /**
     * Shared instance, created when SingletonHolder is first accessed.
     */
    public static class SingletonHolder {
        public static LocationHelper instance = new LocationHelper();
    }

    @SuppressLint("MissingPermission")
    public void loadLocation(final Context context) {
        try {
            // With nothing stored, parsing "" throws and the values stay null, which forces a
            // request on the next fix.
            cachedLatitude = Double.parseDouble((String) AppUtils.getPref("bloom_ad", context, "Area-latitude", ""));
            cachedLongitude = Double.parseDouble((String) AppUtils.getPref("bloom_ad", context, "Area-longitude", ""));
        } catch (Exception ignored) {
        }
        // Codes default to 0 when nothing has been stored yet.
        provinceCode = AppUtils.getPrefInt(context, "Area-province", 0);
        cityCode = AppUtils.getPrefInt(context, "Area-city", 0);
        savedTime = AppUtils.getPrefLong(context, "Area-savedTime", 0);
        // Without both permissions, only the cached values are loaded.
        if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) return;
            String providerId;
            // The network provider is preferred over GPS; with neither present, no location work
            // is done.
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                providerId = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                providerId = LocationManager.GPS_PROVIDER;
            } else {
                return;
            }
            // Null when the provider has no fix yet; the first report then waits for the listener.
            Location location = locationManager.getLastKnownLocation(providerId);
            if (location != null) {
                reportLocation(context, location);
            }
            if (locationListener == null) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        reportLocation(context, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
            }
            // Requests at most one update per hour, and only after moving at least 10 metres.
            locationManager.requestLocationUpdates(providerId, 60 * 60 * 1000, 10, locationListener);
        }
    }

    public final void reportLocation(final Context context, Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Example: cached latitude 39.90 and new latitude 39.915 differ by 0.015, which is more
        // than 0.01, so a request is sent even if the cache is fresh.
        if ((System.currentTimeMillis() - savedTime) > 24 * 60 * 60 * 1000
                || cachedLatitude == null
                || cachedLongitude == null
                || Math.abs(cachedLatitude - latitude) > 0.01
                || Math.abs(cachedLongitude - longitude) > 0.01) {

            RequestParams params = new RequestParams();
            // Sends hundredths of a degree with the fraction truncated toward zero, e.g. 39.9087
            // gives 3990 and -12.345 gives -1234.
            int intLatitude100 = (int) (latitude * 100);
            int intLongitude100 = (int) (longitude * 100);
            params.put("latitude", String.valueOf(intLatitude100));
            params.put("longitude", String.valueOf(intLongitude100));
            NewsSdk sdk = NewsSdk.Holder.instance;
            // Chooses the test or production server from the SDK config.
            String url = (sdk.config.useTestServer ? sdk.testBaseUrl : sdk.baseUrl) + "/config/getLocation";
            HttpClientHolder.client.request(url, params, new HttpCallback<ServerResponse<LocationData>>(context.getMainLooper()) {
                @Override
                public void onResponse(HttpRequest request, HttpResult<ServerResponse<LocationData>> response) {
                    String errorMessage;
                    if (!response.isSuccessful()) {
                        errorMessage = "getLocation: code=" + response.code();
                    } else {
                        ServerResponse<LocationData> body = response.body();
                        if (body == null) {
                            errorMessage = "getLocation: body=null";
                        } else if (body.getCode() != 0) {
                            errorMessage = "getLocation: errCode=" + body.getCode() + " errMsg=" + body.getMsg();
                        } else {
                            // The cache changes only on this path; any other outcome is logged and
                            // leaves the cache as it was, so the next fix asks again.
                            LocationData data = body.getData();
                            if (data != null) {
                                provinceCode = data.provinceCode();
                                cityCode = data.cityCode();
                                cachedLatitude = latitude;
                                cachedLongitude = longitude;
                                savedTime = System.currentTimeMillis();
                                // Coordinates are stored as strings so that loadLocation can parse
                                // them back with parseDouble.
                                AppUtils.putPref("bloom_ad", context, "Area-latitude", cachedLatitude.toString());
                                AppUtils.putPref("bloom_ad", context, "Area-longitude", cachedLongitude.toString());
                                AppUtils.putPref("bloom_ad", context, "Area-province", provinceCode);
                                AppUtils.putPref("bloom_ad", context, "Area-city", cityCode);
                                AppUtils.putPref("bloom_ad", context, "Area-savedTime", savedTime);
                                return;
                            } else {
                                errorMessage = "getLocation: data=null";
                            }
                        }
                    }
                    Logger.debug("newssdk", errorMessage);
                }

                @Override
                public void onFailure(HttpRequest request, Throwable cause) {
                }
            });
        }
    }
}
