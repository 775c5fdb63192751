/*
 * Builds a clickable card for one link, entirely in code in the constructor. The card is a 1-pixel
 * gray outlined box holding an optional 100dp square thumbnail on the left and a vertical stack of
 * up to two single-line texts, the label and the path. The thumbnail is added only when isImageUrl
 * accepts the url, and its load is deferred by posting an ImageLoadTask to the main looper. The
 * label switches to the theme's accent color only when a distinct path line is also shown.
 */
package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.apps.thecuteapp.R;
import com.elneren.apps.thecuteapp.markdown2.LinkInfo;
import com.elneren.apps.thecuteapp.dialog.DensityUtils;

public class PostItemView
        extends FrameLayout
{

    public PostItemView(
            Context context,
            int linkCounter,
            Float textSize,
            LinkInfo linkInfo)
    {
        super(context);
        setClickable(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The touch_selector drawable is set as the foreground, so it draws above the thumbnail
        // and text children.
        setForeground(context.getResources().getDrawable(R.drawable.touch_selector));
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        RelativeLayout rl = new RelativeLayout(context);
        addView(rl);
        int padding = DensityUtils.dpToPx(10);
        // Falls back to Color.GRAY when the theme leaves tintedTextColor unset; the TypedArray
        // must be recycled once the color is read.
        TypedArray typedArray = context.obtainStyledAttributes(new int[] { R.attr.tintedTextColor });
        int textColor = typedArray.getColor(0, Color.GRAY);
        typedArray.recycle();
        ImageView thumb = new ImageView(context);
        // The fixed id lets the text container be placed RIGHT_OF the thumb, which is created for
        // every card but added to the layout only for image urls.
        thumb.setId(1000);
        RelativeLayout.LayoutParams imgParams = null;
        if (isImageUrl(linkInfo.url))
        {
            imgParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(100),
                    DensityUtils.dpToPx(100));
            // Posting to the main looper runs the Picasso load later, when the queue reaches it,
            // rather than inside this constructor.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ImageLoadTask(this, context, linkInfo, thumb));

            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imgParams.setMargins(padding, padding, 0, padding);
            rl.addView(thumb, imgParams);
        }
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setId(1002);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlparams.addRule(RelativeLayout.RIGHT_OF, thumb.getId());
        rlparams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlparams.setMargins(padding, padding, padding, padding);
        rl.addView(textContainer, rlparams);
        TextView labelText = null;
        // A null or empty label gets no line and leaves labelText null, which the accent step
        // below checks.
        if(linkInfo.label != null && linkInfo.label.length() > 0 ) {
            labelText = new TextView(context);
            labelText.setText(linkInfo.label);
            labelText.setTextColor(textColor);
            labelText.setTextSize(textSize);
            labelText.setTypeface(typeface);
            labelText.setMaxLines(1);
            labelText.setSingleLine(true);
            labelText.setEllipsize(TextUtils.TruncateAt.END);
            textContainer.addView(labelText);
        }
        // The path line shows only when it differs from the label, so a path equal to the label
        // gives a single line, and a null label with a non-null path shows only the path.
        if(linkInfo.path != null && ! linkInfo.path.equals(linkInfo.label)) {
            TextView pathView = new TextView(context);
            pathView.setMaxLines(1);
            pathView.setSingleLine(true);
            pathView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            pathView.setText(linkInfo.path);
            pathView.setTextColor(textColor);
            // The path is 4 units smaller than the label, e.g. 16 becomes 12; textSize is unboxed
            // here and for the label, so it must be non-null.
            pathView.setTextSize(textSize- 4.0f);
            pathView.setTypeface(typeface);
            textContainer.addView(pathView);

            // highlight the label with the accent color when a path is shown
            if(labelText != null) {
                TypedValue t = new TypedValue();
                // When the theme has no colorAccent, resolveAttribute returns false and the label
                // keeps textColor.
                if (context.getTheme().resolveAttribute(R.attr.colorAccent, t, true)) {
                    labelText.setTextColor(t.data);
                }
            }
        }

        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        // A STROKE paint of width 1 draws only the rectangle's border, in mid gray, as the
        // RelativeLayout's background.
        shapeDrawable.getPaint().setColor(Color.rgb(128, 128, 128));
        shapeDrawable.getPaint().setStrokeWidth(1f);
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        rl.setBackground(shapeDrawable);
    }

    /**
     * Matching is case-sensitive and checks for the extension anywhere in the url, so "a.png?x=1"
     * matches and "A.PNG" does not. Any url containing ".gifv" fails for every extension, e.g.
     * "clip.gifv" contains ".gif" yet returns false. A null url throws NullPointerException.
     */
    public static boolean isImageUrl(
            String url)
    {
        boolean isImage = false;
        String[] imageTypes = new String[] { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };
        for (String type : imageTypes)
        {
            isImage |= url.contains(type) && ! url.contains(".gifv");
            if (isImage)
            {
                break;
            }
        }
        return isImage;
    }

    private SharedPreferences preferences;

    private Typeface typeface;
}
