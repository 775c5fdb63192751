// Stand-in for the floating-button sheet library: a click on the button shows the sheet and the
// overlay, a click on the overlay hides them.
package com.gordonwong.materialsheetfab;

import android.view.View;

public class MaterialSheetFab {
    private final View sheet;
    private final View overlay;

    public MaterialSheetFab(View fab, View sheet, View overlay, int sheetColor, int fabColor) {
        this.sheet = sheet;
        this.overlay = overlay;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialSheetFab.this.sheet.setVisibility(View.VISIBLE);
                MaterialSheetFab.this.overlay.setVisibility(View.VISIBLE);
            }
        });
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
            }
        });
    }

    /** Whether the sheet shows. */
    public boolean isSheetVisible() {
        return sheet.getVisibility() == View.VISIBLE;
    }

    /** Hides the sheet. */
    public void hideSheet() {
        sheet.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }
}
