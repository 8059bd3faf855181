package com.privenex.office.evengine;

import android.content.Context;

/**
 * Captures owner, path and context when created, so runSaveDocument later runs with those
 * values. Each run() repeats the call with the same captured values.
 */
final class SaveDocumentRunnable implements Runnable {

	private final CoCoreFunctionInterface owner;
	private final String path;
	private final Context context;

	private SaveDocumentRunnable(CoCoreFunctionInterface owner, String path, Context context) {
		this.owner   = owner;
		this.path    = path;
		this.context = context;
	}

	public static Runnable create(CoCoreFunctionInterface owner, String path, Context context) {
		return new SaveDocumentRunnable(owner, path, context);
	}

	@Override
	public void run() {
		owner.runSaveDocument(path, context);
	}
}
