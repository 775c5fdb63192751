/*
 * Shows one post in detail. The Link arrives through the fragment arguments, and onActivityCreated
 * sets up the title, the author, the share/save sheet and a media area chosen from the post type
 * and URL: video, image, raw gif, album, YouTube or plain link. rootView, link, videoView and
 * showingBack are shared with this package's listener and callback classes, which call back into
 * flipCard, playVideo, showImagePreview and the permission methods. An optional comments card
 * flips between top comments on the front and the full list on the back. Saving checks storage
 * permission first, then downloads through Picasso or DownloadManager.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.adapter.CommentAdapter;
import com.elneren.apps.thecuteapp.dialog.DensityUtils;
import com.elneren.apps.thecuteapp.redditapi.things.Link;
import com.elneren.apps.thecuteapp.redditapi.things.PostType;
import com.elneren.apps.thecuteapp.views.AspectRatioImageView;
import com.elneren.apps.thecuteapp.views.Fab;
import com.elneren.apps.thecuteapp.views.MutedVideoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link LinkFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LinkFragment extends Fragment {

    private static final String TAG = LinkFragment.class.getName();
    /**
     * Post shown by this fragment. It is read from the arguments in onCreate and used by most
     * listeners in this package.
     */
    Link link;
    /**
     * Set in onViewCreated. The image callbacks check it for null before looking up views.
     */
    View rootView;
    /**
     * Assigned only by playVideo, so it stays null for posts without inline video. onDetach
     * releases it when it is set.
     */
    MutedVideoView videoView;
    public Fab fab;
    /**
     * Last URL passed to playVideo. While it is null, downloadVideo shows the cannot-save message
     * instead.
     */
    private String videoUrl;
    /**
     * Reused for every flip and retargeted each time. They are loaded only when comments are
     * displayed.
     */
    private AnimatorSet outAnimator, inAnimator;
    CardView frontCard, backCard;
    View footer;
    TextView comment1, comment2, comment3;
    Animation slideInAnimation;
    public ViewFlipper commentFlipper;
    private ListView commentsList;
    /**
     * Inflated once per fragment instance and reused if the view is recreated.
     */
    View footerView;

    CommentAdapter commentsAdapter;
    /**
     * Set to true as soon as a flip toward the comment list starts. CardFlipAnimationListener
     * reads it when the in-animation ends to decide which card stays visible.
     */
    boolean showingBack = false;
    /**
     * Guards LoadCommentsTask, so the full comment list is requested only on the first flip to the
     * back.
     */
    private boolean commentsLoaded = false;
    private SharedPreferences prefs;
    /**
     * Kept in a field because Picasso holds a Target only by a weak reference, and a local target
     * could be collected before the image arrives.
     */
    private Target savePhotoTarget = new SavePhotoTarget(this);

    public LinkFragment() {
        super();
    }

    /**
     * Create a new instance of LinkFragment
     */
    public static LinkFragment newInstance(Link link) {
        // The link travels as a Parcelable under the key "link" in the arguments bundle, which
        // survives recreation and is read back in onCreate.
        final LinkFragment f = new LinkFragment();
        final Bundle args = new Bundle();
        args.putParcelable("link", link);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, link stays null.
        if (getArguments() != null) {
            link = getArguments().getParcelable("link");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // Inflated with no parent, so that it can be handed to the comments list as a footer
        // later.
        if (footerView == null)
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_comments_footerview, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only when the comments card was set up.
        if (commentsAdapter != null) {
            commentsAdapter.recycle();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception below ends setup at that step and is ignored, so views after that step
        // keep their layout defaults.
        try {
            //load shared preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            Typeface contentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
            Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Signika-Semibold.ttf");

            //setup the back to post button
            Button backButton = (Button) rootView.findViewById(R.id.btn_back_to_post);
            backButton.setOnClickListener(new BackButtonListener(this));

            //setup the title
            TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setTypeface(titleFont);
            title.setText(link.getTitle());

            fab = (Fab) rootView.findViewById(R.id.fab);
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            // The sheet is white, and the FAB uses colorPrimary, matching the tint set just above.
            MaterialSheetFab sheetFab = new MaterialSheetFab(fab,
                    rootView.findViewById(R.id.fab_sheet),
                    rootView.findViewById(R.id.dim_overlay),
                    Color.WHITE, getResources().getColor(R.color.colorPrimary));

            //handle the click for the "Share" item.
            TextView sheetItemShare = (TextView) rootView.findViewById(R.id.fab_sheet_item_share);
            final TextView sheetItemSave = (TextView) rootView.findViewById(R.id.fab_sheet_item_save);
            // The layout may lack either sheet item, hence the null checks.
            if (sheetItemShare != null) {
                sheetItemShare.setOnClickListener(new ShareClickListener(this, sheetFab));
            }

            //handle the click for the "Save" item.
            if (sheetItemSave != null) {
                // Save depends on the post type. VIDEO gets the video saver, IMAGE gets the image
                // saver, and any other type hides the item.
                if (link.getPostType() == PostType.VIDEO) {
                    sheetItemSave.setOnClickListener(new SaveVideoClickListener(this, sheetFab));
                } else if (link.getPostType() == PostType.IMAGE) {
                    sheetItemSave.setOnClickListener(new SaveImageClickListener(this, sheetFab));
                } else {
                    //hide the "Save" view item if neither a video nor an image.
                    sheetItemSave.setVisibility(View.GONE);
                }
            }

            footer = rootView.findViewById(R.id.footer);

            TextView copyrightNotice = (TextView) rootView.findViewById(R.id.post_author);
            copyrightNotice.setText(getString(R.string.author_copyright, link.getAuthor()));
            copyrightNotice.setTypeface(contentFont);

            //setup the author click listener
            copyrightNotice.setOnClickListener(new ProfileClickListener(this));


            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.image_progress_bar);
            final AspectRatioImageView imageView = (AspectRatioImageView) rootView.findViewById(R.id.image);

            // Matching below uses this lowercased copy. The .gifv and imgur branches build their
            // playback URLs from the original link.getUrl(), so its case is kept.
            String url = link.getUrl().toLowerCase();

            //get host name - used in determining animated gifs
            URI uri;
            // host falls back to the empty string when parsing fails or the URL has no host, so
            // the equals check below needs no null test.
            String host = "";
            try {
                uri = new URI(url);
                host = uri.getHost();
                if (host == null)
                    host = "";
            } catch (URISyntaxException e) {
                //ignore
            }

            // The checks run in order, so a VIDEO post never reaches the .gif or album branches. A
            // VIDEO URL matching none of the three inner cases shows no media.
            if (link.getPostType() == PostType.VIDEO) { //if video

                // For example, .../abc.gifv plays as .../abc.mp4, and an i.imgur.com .../abc.gif
                // also plays as .../abc.mp4.
                if (url.endsWith(".gifv")) { //if gifv
                    //replace the extension with .mp4
                    playVideo(link.getUrl().replace("gifv", "mp4"));
                } else if (host.equals("i.imgur.com") && url.endsWith(".gif")) { //if imgur gif
                    //replace "gif" in the url with "mp4"
                    playVideo(link.getUrl().replace("gif", "mp4"));
                } else if (url.contains("gfycat.com")) {
                    String videoUrl;
                    // A trailing # is dropped, so .../Name# becomes .../Name. The progress bar
                    // stays up while GfycatUrlTask runs.
                    if (url.endsWith("#")) {
                        videoUrl = link.getUrl().substring(0, link.getUrl().length() - 1);
                    } else {
                        videoUrl = url;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    new GfycatUrlTask(this, videoUrl).execute();
                }

            } else if (link.getPostType() == PostType.IMAGE) { //if image

                showImagePreview(link.getUrl(), progressBar, imageView);

            } else if (url.contains(".gif")) { //if raw gif
                // A URL that is neither video nor image but contains .gif goes to ImageSizeTask
                // instead of being shown here.
                new ImageSizeTask(this, link.getUrl()).execute();

            } else if (url.contains("imgur.com/a/") || url.contains("imgur.com/gallery/")) {

                showLinkPreview(link, progressBar, imageView, getString(R.string.view_album));

            } else {

                // A YouTube post without a media thumbnail shows nothing in the media area. The
                // thumbnail and the button share one YouTubeClickListener.
                if (link.getPostType() == PostType.YOUTUBE) {
                    if (link.getMedia() != null && link.getMedia().getThumbnailUrl() != null) {

                        progressBar.setVisibility(View.VISIBLE);
                        // Caps the thumbnail height at 180 dp, converted to pixels for the screen
                        // density.
                        imageView.setMaxHeight(DensityUtils.dpToPx(180));

                        YouTubeClickListener ytListener = new YouTubeClickListener(this, link);
                        // resize(500, 0) scales the image to 500 px wide and lets Picasso choose
                        // the height that keeps the aspect ratio.
                        Picasso.with(getActivity()).load(link.getMedia().getThumbnailUrl()).resize(500, 0).into(imageView,
                                new ImageShowCallback(this, imageView, progressBar));
                        imageView.setOnClickListener(ytListener);

                        rootView.findViewById(R.id.btn_view_media_container).setVisibility(View.VISIBLE);
                        Button viewInYouTubeButton = (Button) rootView.findViewById(R.id.btn_view_media);
                        viewInYouTubeButton.setText(getString(R.string.view_youtube_video));
                        viewInYouTubeButton.setOnClickListener(ytListener);
                    }
                } else {
                    showLinkPreview(link, progressBar, imageView, getString(R.string.view_link));
                }
            }

            //only set up the comments card if comments are enabled
            if (prefs.getBoolean("display_comments", true)) {
                // The preference defaults to true. When it is off, the card, animator, flipper and
                // comment list fields stay null.
                backCard = (CardView) rootView.findViewById(R.id.card_back);
                frontCard = (CardView) rootView.findViewById(R.id.card_front);
                // The cards must be looked up first, because both calls here use them.
                loadFlipAnimators();
                setupCardDistance();

                //setup the comment flipper
                commentFlipper = (ViewFlipper) rootView.findViewById(R.id.comment_view_flipper);
                commentFlipper.setOnClickListener(new FlipperClickListener(this));

                //setup comment views
                comment1 = (TextView) rootView.findViewById(R.id.comment1);
                comment2 = (TextView) rootView.findViewById(R.id.comment2);
                comment3 = (TextView) rootView.findViewById(R.id.comment3);

                comment1.setTypeface(contentFont);
                comment2.setTypeface(contentFont);
                comment3.setTypeface(contentFont);

                //make the textviews clickable and handle event
                comment1.setOnClickListener(new FlipperClickListener(this));
                comment2.setOnClickListener(new FlipperClickListener(this));
                comment3.setOnClickListener(new FlipperClickListener(this));

                //animation for comment flip views
                slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);

                //load the top comments
                new LoadTopCommentsTask(this).execute();

                //setup the comments listview
                commentsList = (ListView) rootView.findViewById(R.id.comments_list);
                // Single choice mode lets at most one comment row be checked at a time.
                commentsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                if (link != null) {
                    // Clearing the adapter first lets addFooterView run, because older Android
                    // versions accept footers only before an adapter is set. The footer is not
                    // selectable.
                    commentsList.setAdapter(null);
                    commentsList.addFooterView(footerView, null, false);

                    // An adapter from an earlier call is reused rather than rebuilt.
                    if (commentsAdapter == null)
                        commentsAdapter = new CommentAdapter(this, link);
                    commentsList.setAdapter(commentsAdapter);

                }
            }

        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled. A RESULT_CANCELED result logs a share event with the
        // post id, URL and content type to Answers, and every result then reaches super.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_CANCELED) {
                    Answers.getInstance().logShare(new ShareEvent()
                            .putContentId(link.getId())
                            .putContentName(link.getUrl())
                            .putContentType(link.getContentType()));
                }
                break;
            default:
                //do nothing
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ListView getCommentsList() {
        return commentsList;
    }

    /**
     * Used for albums and plain links. The media button gets the given label and
     * ViewMediaButtonListener, and taps on the image go to ThrottledOpenLinkListener. Without a
     * preview thumbnail, the progress bar stays hidden and no image loads; otherwise
     * ImageLoadCallback finishes the load.
     */
    private void showLinkPreview(final Link link, final ProgressBar progressBar,
                                 final ImageView imageView, final String ctaString) {
        //show the preview image with a button to open the link

        rootView.findViewById(R.id.btn_view_media_container).setVisibility(View.VISIBLE);
        Button viewLinkButton = (Button) rootView.findViewById(R.id.btn_view_media);
        viewLinkButton.setText(ctaString);
        viewLinkButton.setOnClickListener(new ViewMediaButtonListener(this));
        imageView.setOnClickListener(new ThrottledOpenLinkListener(this));
        if (link.getPreview() != null && link.getPreview().getThumbnailUrl() != null) {
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(this.link.getPreview().getThumbnailUrl()).resize(500, 0).into(imageView,
                    new ImageLoadCallback(this, imageView, progressBar));
        }
    }

    /**
     * Loads imageUrl at 500 px wide behind a visible progress bar. LinkImageLoadCallback hides the
     * bar whatever the outcome, and a tap opens the same URL full screen through
     * ImageClickListener.
     */
    final void showImagePreview(final String imageUrl, final ProgressBar progressBar,
                                final ImageView imageView){
        progressBar.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new ImageClickListener(this, imageUrl));
        Picasso.with(getActivity())
                .load(imageUrl)
                .resize(500, 0)
                .into(imageView, new LinkImageLoadCallback(this, imageView, progressBar));
    }

    /**
     * Records url for downloadVideo and shows the progress bar until the prepared listener hides
     * it. The view stays white until VideoInfoListener or VideoPreparedListener clears the
     * background. Playback loops through VideoCompletionListener, and touches open the same URL
     * full screen.
     */
    void playVideo(String url) {
        videoUrl = url;
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.image_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        videoView = (MutedVideoView) rootView.findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.WHITE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.requestFocus();
        // Calling start before preparation only marks playback as wanted; VideoPreparedListener
        // starts the player once it is ready.
        videoView.start();
        videoView.setOnTouchListener(new VideoTouchListener(this, url));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // videoView is null unless playVideo ran.
        if (videoView != null) {
            videoView.release();
        }
    }

    private void setupCardDistance() {
        // The camera distance is scaled by screen density, so density 2.0 gives 16000. This keeps
        // the rotating card from being drawn too close to the camera and distorted during the
        // flip.
        float distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        frontCard.setCameraDistance(scale);
        backCard.setCameraDistance(scale);
    }

    /**
     * Only inAnimator gets CardFlipAnimationListener, so the elevation and visibility changes
     * happen once per flip.
     */
    private void loadFlipAnimators() {
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                getActivity(), R.animator.out_animation);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                getActivity(), R.animator.in_animation);
        inAnimator.addListener(new CardFlipAnimationListener(this));
    }

    /**
     * Each flip retargets the shared animators: the visible card runs outAnimator and the other
     * card runs inAnimator. showingBack changes right after both start and before they end, which
     * onAnimationEnd in CardFlipAnimationListener relies on. The first flip to the back starts
     * LoadCommentsTask.
     */
    public void flipCard() {
        if (!showingBack) {
            outAnimator.setTarget(frontCard);
            inAnimator.setTarget(backCard);
            outAnimator.start();
            inAnimator.start();
            showingBack = true;
            if (!commentsLoaded) {
                commentsLoaded = true;
                new LoadCommentsTask(this).execute();
            }
        } else {
            outAnimator.setTarget(backCard);
            inAnimator.setTarget(frontCard);
            outAnimator.start();
            inAnimator.start();
            showingBack = false;
        }
    }

    /**
     * Downloads at once when write permission for storage is already held. Otherwise it asks with
     * request code 1, and onRequestPermissionsResult continues from there.
     */
    final void requestImagePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // request code 1: save image
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            downloadImage();
        }
    }

    /**
     * Same flow as requestImagePermission, but with request code 2 and ending in downloadVideo.
     */
    final void requestVideoPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // request code 2: save video
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            downloadVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Codes 1 and 2 match the two permission requests. An empty result array, as on
        // cancellation, counts as denial and shows the permission error.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadImage();
                } else {
                    //show snackbar
                    final Snackbar snackbar = Snackbar.make(rootView,
                            getString(R.string.download_permission_error), Snackbar.LENGTH_LONG);
                    snackbar.dismiss();
                    snackbar.show();
                }
                break;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadVideo();
                } else {
                    //show snackbar
                    final Snackbar snackbar = Snackbar.make(rootView,
                            getString(R.string.download_permission_error), Snackbar.LENGTH_LONG);
                    snackbar.dismiss();
                    snackbar.show();
                }
                break;
            }
        }
    }

    /**
     * Downloads the post URL itself, not videoUrl. The result goes to savePhotoTarget, which
     * saves it on a new thread.
     */
    private void downloadImage() {
        Picasso.with(getActivity())
                .load(link.getUrl())
                .into(savePhotoTarget);
    }

    /**
     * Queues videoUrl with DownloadManager into Pictures/The Cute App, named by the current time
     * in milliseconds, so 123456 gives 123456.mp4. The notification stays after completion, and
     * media scanning is allowed so the file can appear in galleries.
     */
    private void downloadVideo() {
        if (videoUrl != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
            request.setDescription(getString(R.string.saving_video, link.getTitle()));
            request.setTitle(getString(R.string.app_name));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            final String timestamp = String.valueOf(System.currentTimeMillis());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                    "/The Cute App/" + timestamp + ".mp4");

            DownloadManager manager
                    = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Snackbar.make(rootView,
                    getString(R.string.video_downloading), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(rootView,
                    getString(R.string.cannot_save), Snackbar.LENGTH_LONG).show();
        }
    }
}
