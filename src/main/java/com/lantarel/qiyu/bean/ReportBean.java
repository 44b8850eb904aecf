/*
 * Pairs a report text with a checked flag that starts as false.
 */
package com.lantarel.qiyu.bean;

public class ReportBean {
    public String content;
    public boolean isChecked;
}
