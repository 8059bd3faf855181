package com.privenex.common;

/**
 * Told when removable storage is mounted or removed.
 */
public interface UxSdCardHandler {
    void onSdCardStatusChanged(boolean a_bRemoved);
}
