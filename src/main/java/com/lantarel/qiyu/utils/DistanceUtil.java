package com.lantarel.qiyu.utils;

import java.util.Locale;

public class DistanceUtil {
    /**
     * Mean radius of the earth in metres.
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Great-circle distance between two points, longitude first, as display text: whole metres
     * under 1 km ("850m"), otherwise kilometres with one decimal ("1.2km").
     */
    public static String getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double sinHalfDLat = Math.sin((radLat2 - radLat1) / 2);
        double sinHalfDLon = Math.sin(Math.toRadians(lon2 - lon1) / 2);
        double h = sinHalfDLat * sinHalfDLat + Math.cos(radLat1) * Math.cos(radLat2) * sinHalfDLon * sinHalfDLon;
        double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
