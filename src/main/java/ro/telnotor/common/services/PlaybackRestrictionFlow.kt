/*
 * Cold flow that, on each collect, collects the source flag pairs and turns them into restrictions
 * through a PlaybackRestrictionCollector bound to the given stream.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackRestrictionFlow(
    private val source: Flow<Pair<Boolean, Boolean>>,
    private val stream: VideoPlaybackStream
) : Flow<PlaybackRestriction> {
    override suspend fun collect(collector: FlowCollector<PlaybackRestriction>) {
        source.collect(PlaybackRestrictionCollector(collector, stream))
    }
}
