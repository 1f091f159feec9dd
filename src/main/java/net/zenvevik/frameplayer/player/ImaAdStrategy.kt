/*
 * Selects the IMA ad mode passed to FramePlayer.init: None, ClientSide or Dai.
 */
package net.zenvevik.frameplayer.player

sealed interface ImaAdStrategy {
    data object None : ImaAdStrategy

    data object ClientSide : ImaAdStrategy

    data object Dai : ImaAdStrategy
}

const val SAMPLE_ASSET_KEY = "c-rArva4ShKVIAkNfy6HUQ"
