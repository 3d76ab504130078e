package event

import com.selrabex.jimbo2023.app.dto.LocationModel

/** A server picked from a location's list, by its index in that list. */
class SelectServerEvent(val location: LocationModel, val serverIndex: Int)
