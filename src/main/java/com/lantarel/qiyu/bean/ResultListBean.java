/*
 * A response whose message is a list of MessageBean; it is null until set.
 */
package com.lantarel.qiyu.bean;

import java.util.List;

public class ResultListBean extends BaseBean {
    public List<MessageBean> message;
}
