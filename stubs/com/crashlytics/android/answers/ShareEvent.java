// Stand-in for the analytics service's share event: holds the values it is given.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareEvent {
    /**
     * Public map of put values; the library's ShareEvent exposes no such field.
     */
    public final Map<String, String> values = new LinkedHashMap<>();

    public ShareEvent putContentId(String id) {
        values.put("contentId", id);
        return this;
    }

    public ShareEvent putContentName(String name) {
        values.put("contentName", name);
        return this;
    }

    public ShareEvent putContentType(String type) {
        values.put("contentType", type);
        return this;
    }

    public ShareEvent putMethod(String method) {
        values.put("method", method);
        return this;
    }

    @Override
    public String toString() {
        return "share " + values;
    }
}
