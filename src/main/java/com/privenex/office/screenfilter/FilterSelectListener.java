/*
 * Callback through which a chosen filter is reported by its int id.
 */
package com.privenex.office.screenfilter;

interface FilterSelectListener {
    void onFilterSelect(int id);
}
