/*
 * Two no-argument hooks, one for before and one for after the content view is set.
 */
package com.lantarel.qiyu.actlink;

public interface ActDecorator {
    void beforeContentView();
    void afterContentView();
}
