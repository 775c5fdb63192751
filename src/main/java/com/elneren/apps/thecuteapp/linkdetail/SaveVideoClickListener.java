package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import com.gordonwong.materialsheetfab.MaterialSheetFab;

/**
 * Asks the fragment for the video permission, then hides the sheet if it is visible.
 */
class SaveVideoClickListener implements View.OnClickListener {
    final LinkFragment fragment;
    final MaterialSheetFab sheet;

    SaveVideoClickListener(final LinkFragment fragment, final MaterialSheetFab sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.requestVideoPermission();

        if (this.sheet.isSheetVisible()) {
            this.sheet.hideSheet();
        }
    }
}
