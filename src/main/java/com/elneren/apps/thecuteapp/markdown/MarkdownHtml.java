/*
 * Turns markdown into a styled Spanned text. It converts through the shared AndDown parser to
 * HTML, can flatten paragraphs, and can cut the result to a word count before Html.fromHtml.
 */
package com.elneren.apps.thecuteapp.markdown;

import android.text.Html;
import android.text.Spanned;

import com.commonsware.cwac.anddown.AndDown;

public class MarkdownHtml {

    private static AndDown parser = new AndDown();

    public static Spanned renderMarkdown(String markdown, boolean removePTags, int maxWords) {
        String html = parser.markdownToHtml(markdown);

        if(removePTags) {
            html = html.replaceAll("<p>", "");
            // Closing tags become a space so that words from adjacent paragraphs stay apart once
            // the tags are gone.
            html = html.replaceAll("</p>", " ");
        }

        // -1 turns truncation off. Words are whitespace-separated tokens of the HTML, and each
        // kept word is followed by one space. With maxWords 3, "one two three four" becomes "one
        // two three ". With 0 the break is never reached, so every word is kept.
        if(maxWords != -1) {
            String[] words = html.trim().split("\\s+");
            if(words.length > maxWords) {
                int i = 0;
                String trimmed = "";
                for(String word : words) {
                    trimmed = trimmed.concat(word).concat(" ");
                    i++;
                    if(i == maxWords) break;
                }
                return Html.fromHtml(trimmed);
            }
        }
        return Html.fromHtml(html);
    }
}
