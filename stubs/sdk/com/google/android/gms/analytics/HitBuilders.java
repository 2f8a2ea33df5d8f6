// Stand-in for Google Analytics' HitBuilders: each builder collects a hit's fields under the
// Measurement Protocol's parameter names, and build() gives them.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * This HitBuilder has only the hit type and build(), unlike the Google Analytics one, which
     * also offers set(), setNewSession() and the custom dimension and metric setters.
     */
    static class HitBuilder {
        final Map<String, String> fields = new HashMap<String, String>();

        HitBuilder(String hitType) {
            fields.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            fields.put("&ev", Long.toString(value));
            return this;
        }
    }

    public static class SocialBuilder extends HitBuilder {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            fields.put("&sn", network);
            return this;
        }

        public SocialBuilder setAction(String action) {
            fields.put("&sa", action);
            return this;
        }

        public SocialBuilder setTarget(String target) {
            fields.put("&st", target);
            return this;
        }
    }
}
