/*
 * Holds phone_mob and pwd as mutable, nullable strings, both null by default.
 */
package com.velrovo.smjc.model.request

class LoginRequest(var phone_mob: String? = null, var pwd: String? = null)
