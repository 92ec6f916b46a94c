package com.velrovo.smjc.util

import com.hjq.permissions.OnPermissionInterceptor

/**
 * 权限请求框架：用于拦截权限请求
 */
class PermissionInterceptor : OnPermissionInterceptor {

}
