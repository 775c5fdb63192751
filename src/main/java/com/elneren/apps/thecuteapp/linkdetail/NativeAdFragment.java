/*
 * Fragment that shows one native ad passed in its arguments. newInstance parcels the ad and
 * onCreate reads it back. onCreateView inflates the card layout and onViewCreated keeps the root
 * view. onActivityCreated fills in the title, body, call-to-action, ad-choices icon, icon and main
 * image, then registers the image and button as clickable through the host's callbacks. onAttach
 * requires the host activity to implement NativeAdCallbacks; after detach, a no-op implementation
 * takes its place, so later calls go nowhere.
 */
package com.elneren.apps.thecuteapp.linkdetail;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.redditapi.things.FacebookNativeAd;
import com.elneren.apps.thecuteapp.views.AspectRatioImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativeAdFragment extends Fragment {
    private static final String TAG = NativeAdFragment.class.getName();

    /**
     * Shared no-op instance used whenever no host activity is attached.
     */
    private static NativeAdCallbacks DEFAULT_CALLBACKS = new NoOpCallbacks();
    public NativeAdCallbacks callbacks = DEFAULT_CALLBACKS;
    /**
     * Package-private so that AdChoicesClickListener can read the ad-choices link; onCreate sets
     * it from the arguments.
     */
    FacebookNativeAd ad;
    private Typeface titleTypeface, bodyTypeface;

    /**
     * Set in onViewCreated, which runs before onActivityCreated in the fragment lifecycle;
     * onActivityCreated and loadImage both depend on it.
     */
    private View rootView;

    public NativeAdFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param ad FacebookNativeAd
     * @return A new instance of fragment NativeAdFragment.
     */
    public static NativeAdFragment newInstance(FacebookNativeAd ad) {
        NativeAdFragment fragment = new NativeAdFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("FacebookNativeAd", ad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Because setArguments survives recreation, the ad is read again from the same
            // arguments when the system recreates the fragment.
            ad = getArguments().getParcelable("FacebookNativeAd");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_facebook_native_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The typefaces are created each time the activity is created, from font files in the
        // app's assets.
        titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Signika-Semibold.ttf");
        bodyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Signika-Regular.ttf");

        TextView adTitle = (TextView) rootView.findViewById(R.id.title);
        adTitle.setTypeface(titleTypeface);
        adTitle.setText(ad.getTitle());

        TextView adBody = (TextView) rootView.findViewById(R.id.body);
        adBody.setTypeface(bodyTypeface);
        adBody.setText(ad.getBody());

        Button adButton = (Button) rootView.findViewById(R.id.ad_button);
        adButton.setText(ad.getCallToAction());

        AspectRatioImageView adImage = (AspectRatioImageView) rootView
                .findViewById(R.id.image);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adImage);
        clickableViews.add(adButton);

        // The card is the ad's container; only the image and the button are registered, not the
        // title or body.
        callbacks.registerClickableViews(ad.getId(), rootView.findViewById(R.id.card),
                clickableViews);

        ImageView adChoicesIcon = (ImageView) rootView.findViewById(R.id.ad_choices_icon);
        // The ad-choices icon loads without a callback, so a failed load leaves the ImageView as
        // it was.
        Picasso.with(getActivity()).load(ad.getAdChoicesIconUrl()).into(adChoicesIcon);
        // The icon and the text each get their own listener, and both open the same ad-choices
        // link.
        adChoicesIcon.setOnClickListener(new AdChoicesClickListener(this));
        final TextView adChoicesText = (TextView) rootView.findViewById(R.id.ad_choices_text);
        adChoicesText.setOnClickListener(new AdChoicesClickListener(this));

        final FrameLayout adIconContainer = (FrameLayout) rootView.findViewById(R.id.ad_icon_container);
        ImageView adIcon = (ImageView) rootView.findViewById(R.id.ad_icon);
        // On failure, AdIconCallback hides the whole container so no empty space remains.
        Picasso.with(getActivity()).load(ad.getIconUrl()).into(adIcon, new AdIconCallback(this, adIconContainer));

        loadImage(ad.getImageUrl(), adImage);
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        ProgressBar imageProgressBar = (ProgressBar) rootView.findViewById(R.id.image_progress_bar);
        imageProgressBar.setVisibility(View.VISIBLE);
        // resize(500, 0) scales the image to 500 pixels wide, and the 0 height tells Picasso to
        // keep the aspect ratio. AdImageCallback hides the progress bar shown above on either
        // outcome.
        Picasso.with(getActivity()).load(imageUrl).resize(500, 0).into(imageView, new AdImageCallback(this, imageView, imageProgressBar));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the interface fails immediately here.
        if (activity instanceof NativeAdCallbacks) {
            callbacks = (NativeAdCallbacks) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting drops the fragment's reference to the activity.
        callbacks = DEFAULT_CALLBACKS;
    }
}
