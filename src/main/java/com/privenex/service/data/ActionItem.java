/*
 * Holds an intent, an icon and a label together as one record with public fields, all set by the
 * constructor.
 */
package com.privenex.service.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public String label;
	public Drawable iconDrawable;
	public Intent intent;
	
	public ActionItem(Intent intent, Drawable iconDrawable, String label) {
		this.intent = intent;
		this.iconDrawable = iconDrawable;
		this.label = label;
	}
}
