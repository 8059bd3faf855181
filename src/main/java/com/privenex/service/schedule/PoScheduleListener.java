package com.privenex.service.schedule;

/**
 * Told at each tick of a refresh schedule.
 */
public interface PoScheduleListener {
    void OnTick();
}
