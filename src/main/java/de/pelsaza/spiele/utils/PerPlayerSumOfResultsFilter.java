/*
 * Two handlers, each receiving the View that triggered it.
 */
package de.pelsaza.spiele.utils;

import android.view.View;

public interface PerPlayerSumOfResultsFilter {

    void perPlayer(View view);

    void sumOfResults(View view);
}
