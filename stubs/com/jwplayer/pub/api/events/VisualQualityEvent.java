// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the rendition shown changed.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

public class VisualQualityEvent {
    private final QualityLevel qualityLevel;

    public VisualQualityEvent(QualityLevel qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }
}
