/*
 * Reports a filter value while it changes and when seeking stops.
 */
package com.privenex.office.screenfilter;

interface FilterValueListener {
    void onValueChanged(int value);
    void onStopSeeking(int value);
}
