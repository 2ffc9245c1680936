/*
 * Logs the named analytics event with no parameters when handled.
 */
package app.editdetails

class TrackEventEvent(val eventName: String) : EditDetailsEvent()
