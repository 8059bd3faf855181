/*
 * Plain-text editor whose document view is an EditText filled with the engine's document text.
 * Before each save, the current contents are pushed back to the engine. It reports document type
 * 8.
 */
package com.privenex.office.texteditor;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.define.POSFeatureWrapper;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

/**
 * The text editor: the file's text, editable; a save writes it.
 */
public class UxTextEditorActivity extends UxDocEditorBase {
    private EditText mEditText;

    @Override
    protected View createDocumentView() {
        mEditText = new EditText(this);
        mEditText.setId(R.id.document_view);
        // Anchors the text to the top and start edge, so a long document reads from the top of the
        // view.
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setText(CoCoreFunctionInterface.getInstance().getDocumentText());
        POSFeatureWrapper.getInstance().turnOffWritingBuddy(mEditText);
        return mEditText;
    }

    @Override
    protected void beforeSave() {
        CoCoreFunctionInterface.getInstance().setDocumentText(mEditText.getText().toString());
    }

    @Override
    protected int getDocType() {
        return 8;
    }
}
