/*
 * A single left-navigation click callback; what its boolean result means is up to the caller.
 */
package com.lantarel.qiyu.actlink;

public interface NaviLeftListener {

    boolean onLeftClicked();
}
