package com.selrabex.jimbo2023.app.dto

/** A country in the server list with its servers; isExpanded is the list row's state. */
data class LocationModel(
    var name: String = "",
    var flagUrl: String = "",
    var isExpanded: Boolean = false,
    var servers: List<ServerModel> = emptyList(),
)
