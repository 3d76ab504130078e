package bus

/** The selected location and server index have been stored and can be read again. */
class ServerDataEvent
