package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * The post screen's floating action button: a round button that opens the share and save sheet.
 */
public class Fab extends Button {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new ShapeDrawable(new OvalShape()));
        setText("+");
        setTextSize(24);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setElevation(6);
    }
}
