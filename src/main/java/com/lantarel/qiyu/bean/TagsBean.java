package com.lantarel.qiyu.bean;

/**
 * One recommended tag. text is the same key that Url.tags posts.
 */
public class TagsBean {
    private String text;

    public String getText() {
        return text;
    }
}
