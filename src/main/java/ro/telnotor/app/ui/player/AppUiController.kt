/*
 * Holds two Compose state flags for full-screen player and picture-in-picture, both false
 * initially, so composables reading them recompose on change.
 */
package ro.telnotor.app.ui.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AppUiController {
    var playerFullScreenEnabled by mutableStateOf(false)
    var pictureInPictureEnabled by mutableStateOf(false)
}
