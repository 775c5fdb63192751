package com.elneren.apps.thecuteapp.redditapi.things;

// SKELETON: to be written (issue 6)
public enum PostType {
    IMAGE, VIDEO, YOUTUBE, LINK
}
