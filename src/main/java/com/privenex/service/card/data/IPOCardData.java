/*
 * Marker type for home card data; it declares no methods, only the card kinds.
 */
package com.privenex.service.card.data;

/**
 * Home screen cards.
 */
public interface IPOCardData {
    enum CardViewType {
        AMAZONCLOUD_GUIDE, DOC_IMPORT, PREMIUM_TIP
    }
}
