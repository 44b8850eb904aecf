/*
 * Holds the same three parts that the comment on MessageBean.lastMatcher lists, each one as a
 * String.
 */
package com.lantarel.qiyu.bean;

public class LastMatcherBean {
    public String event;
    public String target;
    public String beginTime;
}
