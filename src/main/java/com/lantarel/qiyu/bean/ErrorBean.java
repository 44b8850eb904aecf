/*
 * A response whose message is plain text, not a data object.
 */
package com.lantarel.qiyu.bean;

public class ErrorBean extends BaseBean {
    public String message;
}
