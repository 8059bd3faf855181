package com.privenex.service.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The document search screen; started with kEY_STORAGE_TYPE, it answers with the file chosen
 * under "fileItem".
 */
public class ActFileSearch extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
