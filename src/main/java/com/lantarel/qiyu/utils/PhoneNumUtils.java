package com.lantarel.qiyu.utils;

public class PhoneNumUtils {
    /**
     * Groups an 11-digit mobile number as 3-4-4 with spaces ("138 1234 5678"). Other values are
     * returned unchanged; null gives "".
     */
    public static String formatPhoneNum(String phoneNum) {
        if (phoneNum == null) {
            return "";
        }
        if (phoneNum.length() != 11) {
            return phoneNum;
        }
        return phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7);
    }
}
