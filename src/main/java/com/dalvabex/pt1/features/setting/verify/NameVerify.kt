/*
 * Holds one user's name-verification record, including both identity-card image URLs and the
 * review state.
 */
package com.dalvabex.pt1.features.setting.verify

data class NameVerify(
        val userId : String,
        val phone : String,
        val verifyState :  VerifyState,
        val number : String,
        val name : String,
        val backUrl : String,
        val frontalUrl : String
)
