package com.privenex.service.wrapper;

/**
 * A screen that hosts one panel fragment as a drawer or a dialog.
 */
public interface IPOWrapper {
}
