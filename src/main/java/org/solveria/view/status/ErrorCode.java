/*
 * Four status values; as enum constants they compare by identity, and their ordinals follow
 * declaration order.
 */
package org.solveria.view.status;

public enum ErrorCode {
    ERROR_NO_ERROR,
    ERROR_NOT_FOUND,
    ERROR_PRESCRIPTION_NEEDED,
    ERROR_NO_MATCH;
}
