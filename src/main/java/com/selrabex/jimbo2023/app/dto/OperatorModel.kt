package com.selrabex.jimbo2023.app.dto

/** One tab of the server list: an operator and its countries. */
data class OperatorModel(
    var name: String = "",
    var countries: List<LocationModel> = emptyList(),
)
