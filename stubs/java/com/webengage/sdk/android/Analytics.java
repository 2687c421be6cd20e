/*
 * Calls are only kept in memory, in call order, and read back as copies through the getters, where
 * the WebEngage SDK sends them to its service.
 */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for WebEngage analytics (com.webengage:android-sdk is served by no registry).
 * Keeps the events and screens it is told about; sends nothing.
 */
public class Analytics {
    private final List<Event> mEvents = new ArrayList<>();
    private final List<String> mScreens = new ArrayList<>();

    public void track(String eventName) {
        track(eventName, Collections.<String, Object>emptyMap());
    }

    public synchronized void track(String eventName, Map<String, Object> attributes) {
        mEvents.add(new Event(eventName, new LinkedHashMap<>(attributes)));
    }

    public synchronized void screenNavigated(String screenName) {
        mScreens.add(screenName);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public synchronized List<String> getScreens() {
        return new ArrayList<>(mScreens);
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }
}
