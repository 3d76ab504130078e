/*
 * Pairs a stored server's guid with its ServerConfig as one cached entry.
 */
package com.selrabex.jimbo2023.app.v2ray.dto

data class ServersCache(val guid: String, val config: ServerConfig)
