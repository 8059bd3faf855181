package com.privenex.service.card.data;

/**
 * The user's account state, as the premium-tip card reads it.
 */
public class POCardUserStatusData {
}
