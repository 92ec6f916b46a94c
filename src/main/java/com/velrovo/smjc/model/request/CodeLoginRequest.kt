/*
 * Pairs a mobile number with a captcha for a code-based login request.
 */
package com.velrovo.smjc.model.request

class CodeLoginRequest constructor(val phone_mob :String,
                                   val captcha :String)
