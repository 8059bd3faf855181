package com.privenex.common.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a CloudListAdapter row.
 */
class CloudViewHolder {
    ImageView ivPhoto;
    TextView tvName;
}
