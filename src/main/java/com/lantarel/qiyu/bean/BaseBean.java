/*
 * Base for the response classes; each subclass adds its own message field alongside code and
 * voice.
 */
package com.lantarel.qiyu.bean;

public class BaseBean {
    public String code;
    public String voice;
}
