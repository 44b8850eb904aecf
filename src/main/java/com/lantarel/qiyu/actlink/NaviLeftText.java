/*
 * Gives the left navigation text as an int, not as a String.
 */
package com.lantarel.qiyu.actlink;

public interface NaviLeftText {
    int leftText();
}
