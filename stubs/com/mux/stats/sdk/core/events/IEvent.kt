// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which Maven does not serve here: the type of
// the events a MuxDataSdk dispatches.
package com.mux.stats.sdk.core.events

interface IEvent
