/*
 * Process-wide single instance, created eagerly, that holds a string-to-string cache of video play
 * times; the getter returns the shared mutable map itself.
 */
package com.evdenor.xnapp.xnappselfie.common;

import java.util.HashMap;
import java.util.Map;

public class MediaData {

    public static final MediaData ourInstance = new MediaData();

    public static MediaData getInstance() {
        return ourInstance;
    }

    public Map<String, String> videoPlayTimeCache = new HashMap<>();

    public Map<String, String> getVideoPlayTimeCache() {
        return videoPlayTimeCache;
    }
}
