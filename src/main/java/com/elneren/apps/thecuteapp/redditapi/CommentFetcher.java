package com.elneren.apps.thecuteapp.redditapi;

import android.content.Context;
import android.text.TextUtils;

import com.elneren.apps.thecuteapp.markdown2.MarkdownParagraph;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import org.apache.http.HttpException;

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
            org.a.a.a_2 answer = (org.a.a.a_2) Json.get(url);
            flatten(context, children((org.a.a.c_2) answer.get(1)), null, 0, comments);
        } catch (RuntimeException e) {
            throw new HttpException("Unexpected answer from " + url, e);
        }
        return comments;
    }

    /**
     * Loads the comments of the given ids with their replies, to take the place of the load-more
     * entry more: those that answer no fetched comment get more's parent and more's depth.
     */
    public static List<Comment> fetchMoreChildren(Context context, Link link, org.a.a.a_2 children,
                                                  Comment more, String sort) throws HttpException {
        String url = "http://www.reddit.com/api/morechildren.json?api_type=json&link_id=" + link.getFullname()
                + "&children=" + TextUtils.join(",", children) + "&sort=" + sort;
        List<Comment> comments = new ArrayList<>();
        Map<String, Comment> byName = new HashMap<>();
        try {
            org.a.a.c_2 json = (org.a.a.c_2) ((org.a.a.c_2) Json.get(url)).get("json");
            for (Object o : (org.a.a.a_2) ((org.a.a.c_2) json.get("data")).get("things")) {
                org.a.a.c_2 thing = (org.a.a.c_2) o;
                org.a.a.c_2 data = (org.a.a.c_2) thing.get("data");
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

    private static org.a.a.a_2 children(org.a.a.c_2 listing) {
        return (org.a.a.a_2) ((org.a.a.c_2) listing.get("data")).get("children");
    }

    private static void flatten(Context context, org.a.a.a_2 things, Comment parent, int depth,
                                List<Comment> out) {
        for (Object o : things) {
            Comment c = add(context, (org.a.a.c_2) o, parent, depth, out);
            Object replies = c.getData().get("replies");
            // no replies is an empty string rather than a listing
            if (replies instanceof org.a.a.c_2) {
                flatten(context, children((org.a.a.c_2) replies), c, depth + 1, out);
            }
        }
    }

    /** A "more" thing goes one level below the siblings at depth. */
    private static Comment add(Context context, org.a.a.c_2 thing, Comment parent, int depth,
                               List<Comment> out) {
        String kind = (String) thing.get("kind");
        Comment c = new Comment(kind, (org.a.a.c_2) thing.get("data"), parent,
                kind.equals("more") ? depth + 1 : depth);
        if (kind.equals("t1")) {
            c.setBodyView(MarkdownParagraph.buildBodyView(context, c.getBody()));
        }
        out.add(c);
        return c;
    }
}
