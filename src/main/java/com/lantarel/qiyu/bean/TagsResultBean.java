/*
 * A response that wraps a list of TagsBean in a private message field, read and replaced through
 * getMessage and setMessage.
 */
package com.lantarel.qiyu.bean;

import java.util.List;

public class TagsResultBean extends BaseBean {

    private List<TagsBean> message;

    public List<TagsBean> getMessage() {
        return message;
    }

    public void setMessage(List<TagsBean> message) {
        this.message = message;
    }
}
