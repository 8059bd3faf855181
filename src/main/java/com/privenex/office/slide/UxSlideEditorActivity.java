/*
 * Presentation editor that reports document type 3 to the base editor and adds the slide_editor
 * menu items to the base menu. The show item opens UxSlideShowActivity with no extras. The preview
 * item opens UxSlidePreViewActivity with the current page number and screen orientation.
 */
package com.privenex.office.slide;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

/**
 * The presentation editor (ppt, pptx, pot, potx): its menu adds the slide show and the preview
 * of the current slide's transition.
 */
public class UxSlideEditorActivity extends UxDocEditorBase {
    @Override
    protected int getDocType() {
        return 3;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base items are inflated first, so the slide items are added after them.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.slide_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_slide_show) {
            startActivity(new Intent(this, UxSlideShowActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_slide_preview) {
            startActivity(new Intent(this, UxSlidePreViewActivity.class)
                    .putExtra("START_PAGE_NUM", CoCoreFunctionInterface.getInstance().getCurrentPageNumber())
                    .putExtra("ORIENTATION", getResources().getConfiguration().orientation));
            return true;
        }
        // Any other item falls through to the base editor's handling.
        return super.onOptionsItemSelected(item);
    }
}
