/*
 * A response whose message is a single MessageBean object.
 */
package com.lantarel.qiyu.bean;

public class ResultBean extends BaseBean {
    public MessageBean message;
}
