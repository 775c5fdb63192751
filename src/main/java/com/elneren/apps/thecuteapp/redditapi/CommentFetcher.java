package com.elneren.apps.thecuteapp.redditapi;

import android.content.Context;

import com.elneren.apps.thecuteapp.redditapi.things.Comment;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import org.apache.http.HttpException;

import java.util.List;

// SKELETON: to be written (issue 6)
public class CommentFetcher {
    public static List<Comment> fetchComments(Context context, Link link, String after, String comment,
                                              int limit, String sort) throws HttpException {
        return null;
    }

    public static List<Comment> fetchMoreChildren(Context context, Link link, org.a.a.a_2 children,
                                                  Comment more, String sort) throws HttpException {
        return null;
    }
}
