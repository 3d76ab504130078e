package com.selrabex.jimbo2023.app.events

/** Asks the server list to close so the new selection shows. */
class ReloadServersEvent
