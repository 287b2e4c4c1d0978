/*
 * Stand-in for the swipe-menu list library (com.com.hankkin.library), which no registry serves:
 * the app's code fills each row's menu through this creator.
 */
package com.com.hankkin.library;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
