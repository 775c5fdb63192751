package com.elneren.apps.thecuteapp;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.elneren.apps.thecuteapp.search.AhoCorasick;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Registers crash and analytics reporting, and builds the shared profanity filter at most once per
 * process.
 */
public class TheCuteApp extends Application {
    private static AhoCorasick profanityFilter;

    public void onCreate() {
        super.onCreate();
        // init Crashlytics
        Fabric.with(this, new Crashlytics());

        // init Answers
        Fabric.with(this, new Answers());

        // profanity filter
        if(profanityFilter == null) {
            // If the list is empty or cannot be read, no filter is built and the field stays null.
            Set<String> profaneWords = loadWordList(this, "profanity_list.txt");

            if (profaneWords != null && profaneWords.size() > 0) {
                profanityFilter = new AhoCorasick();

                for (String word : profaneWords) {
                    // Keywords are matched as bytes in the platform default charset; the word
                    // itself is the value attached to each match.
                    profanityFilter.addKeyword(word.getBytes(), word);
                }

                // Runs once, after every keyword has been added.
                profanityFilter.prepare();
            }
        }
    }

    /**
     * Load a list of words into a set from a file in assets.
     *
     * @param context Context used to load the assets
     * @param filename Filename to load the words from
     * @return HashSet<String> containing the words
     */
    private static Set<String> loadWordList(Context context, String filename) {
        // Never returns null; an IOException part way through keeps the words read so far, and
        // duplicate lines collapse into one entry.
        Set<String> profaneWords = new HashSet<String>();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename)));
            try {
                // one word per line, read until end of file
                String mLine;
                while ((mLine = reader.readLine()) != null) {
                    profaneWords.add(mLine);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return profaneWords;
    }

    /**
     * Get the profanity filter.
     */
    public static AhoCorasick getProfanityFilter() {
        // Returns null when no filter was built, so callers must check for it.
        return profanityFilter;
    }
}
