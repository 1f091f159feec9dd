/*
 * Gives each seek direction the sign that its step is multiplied by.
 */
package net.zenvevik.frameplayer.compose

enum class FastSeekDirection(val sign: Int) {
    REWIND(-1),
    FORWARD(1),
}
