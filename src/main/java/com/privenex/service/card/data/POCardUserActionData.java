package com.privenex.service.card.data;

/**
 * What the user has done, as the premium-tip card reads it.
 */
public class POCardUserActionData {
}
