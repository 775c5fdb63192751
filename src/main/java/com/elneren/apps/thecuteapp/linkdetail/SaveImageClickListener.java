package com.elneren.apps.thecuteapp.linkdetail;

import android.view.View;

import com.gordonwong.materialsheetfab.MaterialSheetFab;

/**
 * Asks the fragment for the image permission, then hides the sheet if it is visible.
 */
class SaveImageClickListener implements View.OnClickListener {
    final LinkFragment fragment;
    final MaterialSheetFab sheet;

    SaveImageClickListener(final LinkFragment fragment, final MaterialSheetFab sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.requestImagePermission();

        if (this.sheet.isSheetVisible()) {
            this.sheet.hideSheet();
        }
    }
}
