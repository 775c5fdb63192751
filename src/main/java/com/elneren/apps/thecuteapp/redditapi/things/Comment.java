package com.elneren.apps.thecuteapp.redditapi.things;

import android.view.ViewGroup;

import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment (kind "t1") or a load-more entry (kind "more") in the flat comment list, linked to the
 * comment it sits under.
 */
public class Comment {
    private final String kind;
    private final JSONObject data;
    private final Comment parent;
    /** Every loaded comment under this one, at any depth; load-more entries are not counted. */
    private final List<Comment> replies = new ArrayList<>();
    private final String body;
    private int depth;
    private int replyCount;
    private boolean collapsed = false;
    private ViewGroup bodyView;

    /**
     * parent is the comment this one sits under, or null at the top; a "t1" is added to the
     * replies of parent and of each comment above it.
     */
    public Comment(String kind, JSONObject data, Comment parent, int depth) {
        this.kind = kind;
        this.data = data;
        this.parent = parent;
        this.depth = depth;
        body = Link.unescape((String) data.get("body"));
        Object count = data.get("count");
        replyCount = count instanceof Number ? ((Number) count).intValue() : 0;
        for (Comment c = parent; c != null && "t1".equals(kind); c = c.parent) {
            c.replies.add(this);
        }
    }

    public String getKind() { return kind; }
    public JSONObject getData() { return data; }
    public Comment getParent() { return parent; }
    public String getAuthor() { return (String) data.get("author"); }
    public String getBody() { return body; }
    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }
    public boolean isStickied() { return Boolean.TRUE.equals(data.get("stickied")); }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int count) { replyCount = count; }
    public List<Comment> getReplies() { return replies; }
    public boolean isCollapsed() { return collapsed; }
    public void toggleCollapsed() { collapsed = !collapsed; }
    public ViewGroup getBodyView() { return bodyView; }
    public void setBodyView(ViewGroup view) { bodyView = view; }

    public int getGilded() {
        Object gilded = data.get("gilded");
        return gilded instanceof Number ? ((Number) gilded).intValue() : 0;
    }

    /** False when any comment above this one is collapsed; a collapsed comment still shows. */
    public boolean isVisible() {
        for (Comment c = parent; c != null; c = c.parent) {
            if (c.collapsed) {
                return false;
            }
        }
        return true;
    }
}
