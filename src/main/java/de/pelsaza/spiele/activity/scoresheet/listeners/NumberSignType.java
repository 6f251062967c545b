/*
 * Sign rule EditTextChangeListener applies to entered numbers: positive, negative or either.
 */
package de.pelsaza.spiele.activity.scoresheet.listeners;

public enum NumberSignType {
    POSITIVE, NEGATIVE, BOTH;

}
