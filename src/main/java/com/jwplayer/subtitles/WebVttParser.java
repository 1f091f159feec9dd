/*
 * Turns WebVTT thumbnail track text into WebVttCue objects: for each "-->" timing line it converts
 * both timestamps to seconds, reads the next line as an image name resolved against the track
 * URL's directory, and records an optional #xywh crop rectangle. parseCues only wraps
 * parseCuesInto with a new list.
 */
package com.jwplayer.subtitles;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses WebVTT data into a list of cues.
 */
public final class WebVttParser {

    /**
     * Reads hours only when there are three colon-separated fields: "01:02:03.5" gives 3600 + 120
     * + 3.5 = 3723.5 seconds and "02:03.5" gives 123.5; a value with no colon throws.
     */
    private static double parseTimestamp(String timestamp) {
        double seconds = 0;
        int i = 0;
        String[] hr_min_sec = timestamp.split(":");
        if (hr_min_sec.length == 3) {
            seconds += Double.parseDouble(hr_min_sec[i++]) * 3600;
        }

        seconds += Double.parseDouble(hr_min_sec[i++]) * 60 + Double.parseDouble(hr_min_sec[i]);

        return seconds;
    }

    private static List<WebVttCue> parseCues(String webVTTData, String url) {
        ArrayList<WebVttCue> pairings = new ArrayList<>();

        parseCuesInto(webVTTData, url, pairings);

        return pairings;
    }

    /**
     * Each pass takes the first remaining "-->", whose timing line must end in a newline, reads
     * the single line after it as the image reference, then drops the text up to the end of that
     * line, so cues are appended in document order; url must contain '/'.
     */
    static void parseCuesInto(String webVTTData, String url, List<WebVttCue> pairings) {
        WebVttCue cue;
        int gt;
        while ((gt = webVTTData.indexOf("-->")) != -1) {

            int nextHeight = webVTTData.lastIndexOf('\n', gt);
            if (nextHeight == -1) {
                nextHeight = 0;
            }

            int numberOfChars = webVTTData.indexOf('\n', gt) - nextHeight;

            String startString = webVTTData.substring(nextHeight, gt);
            String endString = webVTTData.substring(gt + 3, nextHeight + numberOfChars);
            startString = startString.trim();
            endString = endString.trim();
            double startTime = parseTimestamp(startString);
            double endTime = parseTimestamp(endString);
            int assetUrlHeight = webVTTData.indexOf('\n', nextHeight + numberOfChars + 1);
            if (assetUrlHeight == -1) {
                assetUrlHeight = webVTTData.length();
            }

            String chapterTitle = webVTTData.substring(nextHeight + numberOfChars, assetUrlHeight).trim();

            /*
             * Cues without a #xywh fragment reference a whole image.
             */
            int lastIndex = chapterTitle.indexOf("#xywh=");
            if (lastIndex == -1) {
                // For example, url "media/thumbs.vtt" with line "img1.jpg" gives "media/img1.jpg"
                // and no crop region.
                String modifiedUrl = url.substring(0, url.lastIndexOf('/')) + '/' + chapterTitle;
                cue = new WebVttCue(startTime, endTime, null, modifiedUrl);
            } else {
                CueCropRegion region = new CueCropRegion();
                int index = chapterTitle.indexOf('\n', lastIndex);
                if (index == -1) {
                    index = chapterTitle.length();
                }

                // Line "sprite.jpg#xywh=0,0,160,90" yields x=0, y=0, width=160, height=90 and
                // image "media/sprite.jpg"; fewer than four integers, or a non-integer, throws.
                String[] rs = chapterTitle.substring(lastIndex + 6, index).split(",");
                region.x = (Integer.parseInt(rs[0]));
                region.y = (Integer.parseInt(rs[1]));
                region.width = (Integer.parseInt(rs[2]));
                region.height = (Integer.parseInt(rs[3]));
                String modifiedString = chapterTitle.substring(0, lastIndex);
                String imagePath = modifiedString.substring(modifiedString.lastIndexOf('\n') + 1, lastIndex).trim();
                String modifiedUrl = url.substring(0, url.lastIndexOf('/')) + '/' + imagePath;
                cue = new WebVttCue(startTime, endTime, region, modifiedUrl);
            }

            pairings.add(cue);
            //Dropping previously processed data
            webVTTData = webVTTData.substring(assetUrlHeight);
        }
    }
}
