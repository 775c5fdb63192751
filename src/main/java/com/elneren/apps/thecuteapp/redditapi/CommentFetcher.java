package com.elneren.apps.thecuteapp.redditapi;

import android.content.Context;
import android.text.TextUtils;

import com.elneren.apps.thecuteapp.markdown2.MarkdownParagraph;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import org.apache.http.HttpException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a post's comments from reddit as one flat list, depth first: each comment is followed by
 * its replies, and a "more" thing stays in its place as a load-more entry one level deeper than
 * its siblings.
 */
public class CommentFetcher {
    /**
     * comment (the id of one comment to focus on) and parents (sent as context: how many of its
     * parents to show with it) are sent only when not null.
     */
    public static List<Comment> fetchComments(Context context, Link link, String comment, String parents,
                                              int limit, String sort) throws HttpException {
        String url = "http://www.reddit.com/comments/" + link.getId() + ".json?limit=" + limit + "&sort=" + sort
                + (comment == null ? "" : "&comment=" + comment)
                + (parents == null ? "" : "&context=" + parents);
        List<Comment> comments = new ArrayList<>();
        try {
            JSONArray answer = (JSONArray) Json.get(url);
            flatten(context, children((JSONObject) answer.get(1)), null, 0, comments);
        } catch (RuntimeException e) {
            throw new HttpException("Unexpected answer from " + url, e);
        }
        return comments;
    }

    /**
     * Loads the comments of the given ids with their replies, to take the place of the load-more
     * entry more: those that answer no fetched comment get more's parent and more's depth.
     */
    public static List<Comment> fetchMoreChildren(Context context, Link link, JSONArray children,
                                                  Comment more, String sort) throws HttpException {
        String url = "http://www.reddit.com/api/morechildren.json?api_type=json&link_id=" + link.getFullname()
                + "&children=" + TextUtils.join(",", children) + "&sort=" + sort;
        List<Comment> comments = new ArrayList<>();
        Map<String, Comment> byName = new HashMap<>();
        try {
            JSONObject json = (JSONObject) ((JSONObject) Json.get(url)).get("json");
            for (Object o : (JSONArray) ((JSONObject) json.get("data")).get("things")) {
                JSONObject thing = (JSONObject) o;
                JSONObject data = (JSONObject) thing.get("data");
                Comment parent = byName.get(data.get("parent_id"));
                Comment c = add(context, thing, parent == null ? more.getParent() : parent,
                        parent == null ? more.getDepth() : parent.getDepth() + 1, comments);
                byName.put((String) data.get("name"), c);
            }
        } catch (RuntimeException e) {
            throw new HttpException("Unexpected answer from " + url, e);
        }
        return comments;
    }

    private static JSONArray children(JSONObject listing) {
        return (JSONArray) ((JSONObject) listing.get("data")).get("children");
    }

    private static void flatten(Context context, JSONArray things, Comment parent, int depth,
                                List<Comment> out) {
        for (Object o : things) {
            Comment c = add(context, (JSONObject) o, parent, depth, out);
            Object replies = c.getData().get("replies");
            // no replies is an empty string rather than a listing
            if (replies instanceof JSONObject) {
                flatten(context, children((JSONObject) replies), c, depth + 1, out);
            }
        }
    }

    /** A "more" thing goes one level below the siblings at depth. */
    private static Comment add(Context context, JSONObject thing, Comment parent, int depth,
                               List<Comment> out) {
        String kind = (String) thing.get("kind");
        Comment c = new Comment(kind, (JSONObject) thing.get("data"), parent,
                kind.equals("more") ? depth + 1 : depth);
        if (kind.equals("t1")) {
            c.setBodyView(MarkdownParagraph.buildBodyView(context, c.getBody()));
        }
        out.add(c);
        return c;
    }
}
