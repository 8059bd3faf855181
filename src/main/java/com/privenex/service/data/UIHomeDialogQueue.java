/*
 * Wraps a first-in, first-out queue of home dialogs that refuses null entries and allows iteration
 * over a snapshot copy.
 */
package com.privenex.service.data;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class UIHomeDialogQueue {
	private Queue mDialogQueue = new LinkedList();
	
	public UIHomeDialog poll ()
	{
		return (UIHomeDialog) mDialogQueue.poll();
	}
	
	public boolean offer(UIHomeDialog dialogItem)
	{
		if ( dialogItem == null)
			return false;
		
		return mDialogQueue.offer(dialogItem);
	}
	
	public int size()
	{
		return mDialogQueue.size();
	}
	
	/**
	 * Iterates over a copy, so the caller may poll or offer while walking it without disturbing
	 * the iteration.
	 */
	public Iterator getCloneIterator()
	{
		return new LinkedList(mDialogQueue).iterator();
	}
}
