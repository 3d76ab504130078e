package bus

/** The tunnel has stopped. */
class StopProxyServiceEvent
