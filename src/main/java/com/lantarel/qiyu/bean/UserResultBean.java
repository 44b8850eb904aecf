/*
 * A response whose message field holds a single UserBean object.
 */
package com.lantarel.qiyu.bean;

public class UserResultBean extends BaseBean {
    public UserBean message;
}
