package com.selrabex.jimbo2023.app.v2ray.dto

/**
 * What is known about a stored server besides its config; stored as JSON per guid.
 */
data class ServerAffiliationInfo(var testDelayMillis: Long = 0L)
