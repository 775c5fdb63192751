package com.elneren.apps.thecuteapp.redditapi.things;

import android.view.ViewGroup;

import java.util.List;

// SKELETON: to be written (issue 6)
public class Comment {
    public String getKind() { return null; }
    public org.a.a.c_2 getData() { return null; }
    public String getAuthor() { return null; }
    public String getBody() { return null; }
    public int getDepth() { return 0; }
    public void setDepth(int depth) { }
    public int getGilded() { return 0; }
    public boolean isStickied() { return false; }
    public int getReplyCount() { return 0; }
    public void setReplyCount(int count) { }
    public List<Comment> getReplies() { return null; }
    public boolean isCollapsed() { return false; }
    public void toggleCollapsed() { }
    public boolean isVisible() { return true; }
    public ViewGroup getBodyView() { return null; }
    public void setBodyView(ViewGroup view) { }
}
