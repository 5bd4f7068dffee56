package com.valvilin.ucard;

/**
 * The two sides of a contact exchange: the card to send ("what") and its recipient ("to").
 */
enum SendType {
    SEND_WHAT, SEND_TO
}
