/*
 * Holds only a mobile number, kept mutable as a var, for a code request.
 */
package com.velrovo.smjc.model.request

class CodeRequest constructor(var phone_mob :String)
