/*
 * Declares three methods an implementer supplies for an authorization page: configuring it,
 * releasing its resources and reacting to resume.
 */
package com.belsara.easyearn.util;

public interface AuthPageConfig {

    /**
     * 配置授权页面
     */
    void configAuthPage();

    /**
     * 释放资源
     */
    void release();

    /**
     * Activity 生命周期回调
     */
    void onResume();
}
