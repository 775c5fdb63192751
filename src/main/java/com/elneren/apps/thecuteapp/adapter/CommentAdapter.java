/*
 * Feeds a link's comment thread to a ListView. The full ordered thread lives in comments, which
 * LoadRepliesTask edits in place, while visibleComments holds only entries whose isVisible() is
 * true and is rebuilt on each notifyDataSetChanged; every position used by the list, getComment
 * and the click listeners indexes that filtered list. getView binds a recycled row through
 * CommentViewHolder: indent bar and padding, the gap above top-level comments, then either a kind
 * "t1" comment, collapsed or expanded with its body view, or a load-more row wired to
 * LoadMoreClickListener. Display preferences are read once, in the constructor.
 */
package com.elneren.apps.thecuteapp.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.dialog.DensityUtils;
import com.elneren.apps.thecuteapp.linkdetail.LinkFragment;
import com.elneren.apps.thecuteapp.redditapi.things.Comment;
import com.elneren.apps.thecuteapp.redditapi.things.Link;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    /**
     * Full thread in display order, hidden entries included; after changing it, callers must call
     * notifyDataSetChanged so the visible list follows.
     */
    public ArrayList<Comment> comments = null;
    LinkFragment fragment;
    Link link;
    /**
     * Shared with LoadMoreClickListener and LoadRepliesTask so that only one replies load runs at
     * a time.
     */
    boolean loadingMore = false;
    /**
     * Preferences
     */
    private SharedPreferences prefs = null;
    /**
     * Read from "collapse_comment_threads"; LoadRepliesTask uses it to collapse depth-1 comments
     * in newly loaded replies.
     */
    boolean collapseThreads = false;
    /**
     * Padding per nesting level and indent bar width for depths up to 10, in pixels converted from
     * 5dp.
     */
    private int indentWidth;
    /**
     * Narrower 2dp step added for each level beyond 11, and the bar width past depth 10.
     */
    private int deepIndentWidth;
    private LayoutInflater inflater = null;

    /**
     * Indexed by (depth - 1) % 5, so the resource array needs at least five colors.
     */
    private String[] colors;

    /**
     * Multiplies the base text sizes in getView; a value of 1.0 leaves the layout's own sizes
     * untouched.
     */
    private float textScale = 1.0f;

    private ArrayList<Comment> visibleComments = null;

    public CommentAdapter(LinkFragment fragment, Link link) {
        comments = new ArrayList<>();
        visibleComments = new ArrayList<>();

        this.fragment = fragment;
        this.link = link;

        inflater = LayoutInflater.from(this.fragment.getActivity());

        indentWidth = DensityUtils.dpToPx(5);
        deepIndentWidth = DensityUtils.dpToPx(2);

        colors = this.fragment.getActivity().getResources().getStringArray(
                R.array.comment_primary_colors);


        prefs = PreferenceManager.getDefaultSharedPreferences(
                this.fragment.getActivity());

        collapseThreads = prefs.getBoolean(
                "collapse_comment_threads", false);

        // The preference is stored as a string, so a value that is not a number makes parseFloat
        // throw NumberFormatException here.
        textScale = Float.parseFloat(
                prefs.getString("text_scale", "1.0"));
    }


    @Override
    public int getCount() {
        return visibleComments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getComment(position);
    }

    /**
     * Returns null instead of throwing when the position lies outside the visible list.
     */
    public Comment getComment(int position) {
        Comment comment = null;

        try {
            comment = visibleComments.get(position);
        } catch(Exception e) {
            // out of range, return null
        }

        return comment;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever collapsing changes the visible list.
        return position;
    }

    public void notifyDataSetChanged() {
        // Filtering runs before super.notifyDataSetChanged so the list sees the new count and
        // items when it queries again.
        visibleComments.clear();

        for(Comment comment : comments) {
            if(comment.isVisible()) {
                visibleComments.add(comment);
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * Empties each comment's body view and drops the reference to it, then clears both lists; the
     * adapter shows nothing until comments is refilled and notified.
     */
    public void recycle() {
        for(Comment comment : comments) {
            if(comment.getBodyView() != null) {
                comment.getBodyView().removeAllViews();
                comment.setBodyView(null);
            }
        }

        for(Comment comment : visibleComments) {
            if(comment.getBodyView() != null) {
                comment.getBodyView().removeAllViews();
                comment.setBodyView(null);
            }
        }

        comments.clear();
        visibleComments.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getComment(position);
        CommentViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle; its views are looked
        // up once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.list_row_comment_view, parent, false);

            holder = new CommentViewHolder();

            holder.container =
                    (LinearLayout) convertView.findViewById(R.id.comment_container);
            holder.indent =
                    (LinearLayout) convertView.findViewById(R.id.comment_indent);
            holder.bodyContainer =
                    (RelativeLayout) convertView.findViewById(R.id.comment_body_container);
            holder.markdownContainer =
                    (FrameLayout) convertView.findViewById(R.id.comment_markdown_container);
            holder.loadMoreContainer =
                    (FrameLayout) convertView.findViewById(R.id.comment_load_more_container);
            holder.author =
                    (TextView) convertView.findViewById(R.id.comment_author);
            holder.details =
                    (TextView) convertView.findViewById(R.id.comment_details);
            holder.gilded =
                    (TextView) convertView.findViewById(R.id.comment_gilded);
            holder.stickied =
                    (TextView) convertView.findViewById(R.id.comment_stickied);
            holder.loadMoreLabel =
                    (TextView) convertView.findViewById(R.id.comment_load_more_label);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Base sizes 16, 12 and 14 are scaled; for example a scale of 1.25 gives an author size of
        // 20 and a details size of 15.
        if(textScale != 1.0) {
            holder.author.setTextSize(16 * textScale);
            holder.details.setTextSize(12 * textScale);
            holder.gilded.setTextSize(12 * textScale);
            holder.stickied.setTextSize(12 * textScale);
            holder.loadMoreLabel.setTextSize(14 * textScale);
        }

        // A fresh listener on each bind keeps the captured position in step with the comment this
        // recycled row now shows.
        CollapseClickListener collapseClickListener = new CollapseClickListener(this, position);

        holder.author.setOnClickListener(collapseClickListener);

        if (comment.getDepth() > 0) {
            int left_padding;

            holder.indent.setVisibility(View.VISIBLE);

            // A recycled row may still hold the bar from its previous comment.
            holder.indent.removeAllViews();

            if(comment.getDepth() <= 10) {
                // Example: depth 3 gives (3 - 1) × indentWidth = 10dp of padding plus one 5dp bar.
                left_padding = comment.getDepth() * indentWidth - indentWidth;

                // add an indent
                View vert_bar = new View(fragment.getActivity());
                vert_bar.setLayoutParams(new RelativeLayout.LayoutParams(
                        indentWidth, RelativeLayout.LayoutParams.MATCH_PARENT));

                // Colors cycle every five levels; depth 7 uses index 1.
                vert_bar.setBackgroundColor(Color.parseColor(
                        colors[(comment.getDepth() - 1) % 5]));
                holder.indent.addView(vert_bar);

            } else {
                // The min always yields 11 here, giving 10 full steps (50dp); depth 13 then adds
                // two deep steps, about 54dp in all.
                left_padding = Math.min(11, comment.getDepth()) * indentWidth - indentWidth;

                for(int d=11;d < comment.getDepth();d++) {
                    left_padding += deepIndentWidth;
                }

                // add an indent
                View vert_bar = new View(fragment.getActivity());
                vert_bar.setLayoutParams(new RelativeLayout.LayoutParams(
                        deepIndentWidth, RelativeLayout.LayoutParams.MATCH_PARENT));

                vert_bar.setBackgroundColor(Color.parseColor(
                        colors[(comment.getDepth() - 1) % 5]));
                holder.indent.addView(vert_bar);
            }

            // set the indent width
            holder.container.setPadding(left_padding, 0, 0, 0);
        } else {
            // remove indent
            holder.container.setPadding(0, 0, 0, 0);
            holder.indent.setVisibility(View.GONE);
        }

        // add a gap between top level comments
        if (position != 0 && comment.getDepth() == 0) {
            // Top-level comments after the first row get a top margin of two indent steps (10dp);
            // the else branch resets it because rows are recycled. The cast expects the container
            // to sit in a FrameLayout.
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) holder.container.getLayoutParams();

            params.setMargins(0, indentWidth * 2, 0, 0);
            holder.container.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) holder.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(params);
        }

        // Kind "t1" renders as a comment; every other kind renders as a load-more row.
        if (comment.getKind().equalsIgnoreCase("t1")) {
            holder.loadMoreContainer.setVisibility(View.GONE);

            if (comment.isCollapsed()) {
                // Collapsed rows get a smaller 5dp bottom padding, the expand icon, and a count of
                // hidden replies in place of the body.
                holder.bodyContainer.setPadding(
                        DensityUtils.dpToPx(10),
                        0,
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(5));
                // show the author
                holder.author.setVisibility(View.VISIBLE);

                // set the expand drawable
                holder.author.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_expand_comment, 0, 0, 0);

                // set color
                if (link.getAuthor()
                        .equalsIgnoreCase(comment.getAuthor())) {
                    // post author, highlight it
                    holder.author.setTextColor(Color.parseColor("#E91E63"));
                } else {
                    holder.author.setTextColor(Color.parseColor("#000000"));
                }

                SpannableString authorString =
                        new SpannableString(comment.getAuthor());
                authorString.setSpan(new StyleSpan(Typeface.BOLD), 0, authorString.length(), 0);

                holder.author.setText(authorString);
                holder.details.setVisibility(View.VISIBLE);


                String detailsText = "";
                // Example: 0 replies gives empty text, 1 gives "1 reply hidden", 3 gives "3
                // replies hidden".
                if (comment.getReplies().size() == 0) {
                    // no hidden replies
                    detailsText = "";
                } else {
                    // comment has children, show the details
                    if (comment.getReplies().size() == 1) {
                        detailsText = "1 reply hidden";
                    } else {
                        detailsText = comment.getReplies().size()
                                + " replies hidden";
                    }
                }

                SpannableString ss = new SpannableString(detailsText);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.details.setText(ss);

                // Gilded, stickied and body views stay hidden while collapsed.
                holder.gilded.setVisibility(View.GONE);
                holder.stickied.setVisibility(View.GONE);
                holder.markdownContainer.setVisibility(View.GONE);
            } else {
                // Expanded rows use a 10dp bottom padding and the collapse icon.
                holder.bodyContainer.setPadding(
                        DensityUtils.dpToPx(10),
                        0,
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(10));
                // show the author
                holder.author.setVisibility(View.VISIBLE);

                final TypedValue outValue = new TypedValue();

                // set the collapse drawable
                holder.author.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_collapse_comment, 0, 0, 0);

                // set color
                if (link.getAuthor()
                        .equalsIgnoreCase(comment.getAuthor())) {
                    // post author, highlight it
                    holder.author.setTextColor(Color.parseColor("#E91E63"));
                } else {
                    holder.author.setTextColor(Color.parseColor("#000000"));
                }

                SpannableString authorString =
                        new SpannableString(comment.getAuthor());
                authorString.setSpan(new StyleSpan(Typeface.BOLD), 0, authorString.length(), 0);

                holder.author.setText(authorString);
                holder.details.setText("");


                // The gilded count shows only when positive.
                if(comment.getGilded() > 0) {
                    holder.gilded.setText(String.valueOf(comment.getGilded()));
                    holder.gilded.setVisibility(View.VISIBLE);
                } else {
                    holder.gilded.setVisibility(View.GONE);
                }
                if(comment.isStickied()) {
                    holder.stickied.setVisibility(View.VISIBLE);
                } else {
                    holder.stickied.setVisibility(View.GONE);
                }

                // markdown

                if(comment.getBodyView() != null) {
                    // show the markdown view
                    holder.markdownContainer.setVisibility(View.VISIBLE);

                    // A body view belongs to its Comment and may still sit in another recycled
                    // row's container; a view can have only one parent, so addView would throw
                    // IllegalStateException unless it is removed first.
                    ViewParent oldParent =
                            comment.getBodyView().getParent();
                    if(oldParent != null && oldParent instanceof ViewGroup) {
                        // remove the view from the old parent
                        ((ViewGroup) oldParent).removeView(
                                comment.getBodyView());
                    }

                    // Clears whatever body the previous comment left in this container.
                    holder.markdownContainer.removeAllViews();
                    holder.markdownContainer.addView(comment.getBodyView());
                } else {
                    holder.markdownContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // load more
            holder.bodyContainer.setPadding(0, 0, 0, 0);
            holder.author.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);
            holder.gilded.setVisibility(View.GONE);
            holder.stickied.setVisibility(View.GONE);
            holder.markdownContainer.setVisibility(View.GONE);

            // A collapsed load-more row also hides its indent and container, leaving the row
            // empty.
            if (comment.isCollapsed()) {
                // hide it
                holder.indent.setVisibility(View.GONE);
                holder.loadMoreContainer.setVisibility(View.GONE);
            } else {
                // show it
                holder.loadMoreContainer.setVisibility(View.VISIBLE);
                // The label is passed along so LoadRepliesTask can show its loading and retry text
                // on it.
                holder.loadMoreContainer.setOnClickListener(
                        new LoadMoreClickListener(this, comment, holder.loadMoreLabel));

                StringBuilder sb = new StringBuilder();

                // A count of -1, set by LoadRepliesTask on an entry with children left, picks the
                // generic load-more text; 1 picks the singular string and any other count the
                // plural.
                if(comment.getReplyCount() == -1) {
                    sb.append(
                            fragment.getActivity().getString(R.string.comment_load_more_replies, comment.getReplyCount()));
                } else if(comment.getReplyCount() == 1) {
                    sb.append(
                            fragment.getActivity().getString(R.string.comment_load_reply, comment.getReplyCount()));
                } else {
                    sb.append(
                            fragment.getActivity().getString(R.string.comment_load_replies, comment.getReplyCount()));
                }


                SpannableString spannableString = new SpannableString(sb.toString());
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                holder.loadMoreLabel.setText(spannableString);
            }
        }

        return convertView;
    }
}
