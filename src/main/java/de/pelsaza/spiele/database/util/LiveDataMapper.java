/*
 * Unwraps LiveData values and converts a placement between the stored int and the displayed
 * string, where -1 and "Solo" map to each other.
 */
package de.pelsaza.spiele.database.util;

import androidx.lifecycle.LiveData;

class LiveDataMapper {

    public <T> T fromLiveData(LiveData<T> liveData) {
        if (liveData == null) {
            return null;
        }
        return liveData.getValue();
    }

    public int fromPlatzierungLiveData(LiveData<String> liveData) {
        // Null and "Solo" both give -1. Any other text must parse as an integer, or a
        // NumberFormatException is thrown.
        if (!"Solo".equals(liveData.getValue()) && liveData.getValue() != null) {
            return Integer.parseInt(liveData.getValue());
        } else {
            return -1;
        }
    }

    public String toPlatzierungLiveData(int value) {
        if (value == -1) {
            return "Solo";
        } else {
            return Integer.toString(value);
        }
    }

}
