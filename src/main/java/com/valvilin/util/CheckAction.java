/*
 * Check-in or check-out; createCheckBadge picks the badge background colour from this.
 */
package com.valvilin.util;

public enum CheckAction {
    CHECK_IN,
    CHECK_OUT
}
