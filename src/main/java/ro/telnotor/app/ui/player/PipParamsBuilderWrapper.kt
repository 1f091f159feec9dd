/*
 * Holds a picture-in-picture parameters builder and exposes it unchanged as wrapped.
 */
package ro.telnotor.app.ui.player

import android.app.PictureInPictureParams

class PipParamsBuilderWrapper(val wrapped: PictureInPictureParams.Builder)
