package com.privenex.office.evengine;

/**
 * Captures owner, path and value when created, so _lambda$requestSave$1 runs with them on every
 * run() call. Nothing is re-read at run time.
 */
final class CoCoreFunctionInterface$$Lambda$2 implements Runnable {

	private final CoCoreFunctionInterface owner;
	private final String path;
	private final int value;

	private CoCoreFunctionInterface$$Lambda$2(CoCoreFunctionInterface owner, String path, int value) {
		this.owner = owner;
		this.path  = path;
		this.value = value;
	}

	private static Runnable createRunnable(CoCoreFunctionInterface owner, String path, int value) {
		return new CoCoreFunctionInterface$$Lambda$2(owner, path, value);
	}

	public static Runnable lambdaFactory$(CoCoreFunctionInterface owner, String path, int value) {
		return new CoCoreFunctionInterface$$Lambda$2(owner, path, value);
	}

	@Override
	public void run() {
		owner._lambda$requestSave$1(path, value);
	}
}
