package com.privenex.office.evengine;

/**
 * Captures owner, path and value when created, so runRequestSave runs with them on every
 * run() call. Nothing is re-read at run time.
 */
final class RequestSaveRunnable implements Runnable {

	private final CoCoreFunctionInterface owner;
	private final String path;
	private final int value;

	private RequestSaveRunnable(CoCoreFunctionInterface owner, String path, int value) {
		this.owner = owner;
		this.path  = path;
		this.value = value;
	}

	public static Runnable create(CoCoreFunctionInterface owner, String path, int value) {
		return new RequestSaveRunnable(owner, path, value);
	}

	@Override
	public void run() {
		owner.runRequestSave(path, value);
	}
}
