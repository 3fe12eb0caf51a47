/*
 * Holds the phone, SMS code and registration flag of an auth reply.
 */
package com.dalvabex.pt1.features.login

data class AuthResponse(val phone: String, val smsCode: String, val registered: Boolean)
