package com.privenex.office.evengine;

import android.content.Context;

/**
 * Captures owner, path and context when created, so _lambda$saveDocument$0 later runs with those
 * values. Each run() repeats the call with the same captured values.
 */
final class CoCoreFunctionInterface$$Lambda$1 implements Runnable {

	private final CoCoreFunctionInterface owner;
	private final String path;
	private final Context context;

	private CoCoreFunctionInterface$$Lambda$1(CoCoreFunctionInterface owner, String path, Context context) {
		this.owner   = owner;
		this.path    = path;
		this.context = context;
	}

	private static Runnable createRunnable(CoCoreFunctionInterface owner, String path, Context context) {
		return new CoCoreFunctionInterface$$Lambda$1(owner, path, context);
	}

	public static Runnable lambdaFactory$(CoCoreFunctionInterface owner, String path, Context context) {
		return new CoCoreFunctionInterface$$Lambda$1(owner, path, context);
	}

	@Override
	public void run() {
		owner._lambda$saveDocument$0(path, context);
	}
}
