/*
 * Argument type of a navigation destination; each implementation supplies an action string.
 */
package ro.telnotor.app.utils

interface NavDestination {

	fun action(): String
}
