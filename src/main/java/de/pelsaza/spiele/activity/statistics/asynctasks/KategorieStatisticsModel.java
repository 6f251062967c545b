/*
 * Holds the values of one scoring category across a list of player results and computes their
 * average, maximum and minimum once, in the constructor. The getter reads the category's string
 * value from each result. The view-model getter tells the caller which StatisticsViewModel field
 * the formatted value belongs in. The percentage also needs a total, which is supplied later
 * through setTotalSum.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.viewmodels.StatisticsViewModel;

import java.util.List;
import java.util.function.Function;

public class KategorieStatisticsModel {

    private final List<PlayerResults> playerResultsList;
    private final Function<PlayerResults, String> getter;
    private final Function<StatisticsViewModel, MutableLiveData<String>> viewModelGetter;

    private double average;
    private int maxValue;
    private int minValue;

    //only required for percentage stats
    private double totalSum;

    public KategorieStatisticsModel(List<PlayerResults> playerResultsList, Function<PlayerResults, String> getter, Function<StatisticsViewModel, MutableLiveData<String>> viewModelGetter) {
        this.playerResultsList = playerResultsList;
        this.getter = getter;
        this.viewModelGetter = viewModelGetter;
        calculate();
    }

    public double getAverage() {
        return average;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Gives the average as a share of the total, for example 12 * 100 / 48 = 25.0. setTotalSum
     * must be called first, and a tie-breaker category always yields 0.0.
     */
    public double getPercentage(boolean isTieBreaker) {
        return isTieBreaker ? 0.0 : (average * 100) / totalSum;
    }

    public List<PlayerResults> getPlayerResultsList() {
        return playerResultsList;
    }

    public Function<StatisticsViewModel, MutableLiveData<String>> getViewModelGetter() {
        return viewModelGetter;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }

    /**
     * For "3", "5" and "", the average is (3 + 5) / 3 ≈ 2.67, max is 5 and min is 0, since the empty
     * value counts as 0 for max and min. An empty list leaves all three at 0.
     */
    private void calculate() {
        // These are single-element arrays because the forEach lambda can only capture effectively
        // final locals.
        final double[] sumHolder = {0.0};
        average = 0.0;
        final int[] maxHolder = new int[1];
        final int[] minHolder = new int[1];

        //initialize max and min with seriously wrong values in case we have values to calculate with
        if (playerResultsList.size() > 0) {
            minHolder[0] = Integer.MAX_VALUE;
            maxHolder[0] = Integer.MIN_VALUE;
        }

        if (playerResultsList.size() != 0) {
            playerResultsList.stream()
                    .map(getter)
                    .forEach(s -> {
                        int intVal = 0;
                        if (s != null && !s.isEmpty()) {
                            try {
                                // The value is parsed as a double first, so "2.5" still adds 2.5
                                // to the sum. Integer.parseInt then throws, and the value counts
                                // as 0 for max and min.
                                sumHolder[0] += Double.parseDouble(s);
                                intVal = Integer.parseInt(s);
                            } catch (NumberFormatException | NullPointerException nfe) {
                                // values that cannot be parsed count as 0
                            }
                        }
                        if (intVal > maxHolder[0]) {
                            maxHolder[0] = intVal;
                        }
                        if (intVal < minHolder[0]) {
                            minHolder[0] = intVal;
                        }
                    });
            // Divides by the full list size, so empty or unparsable values lower the average.
            average = (sumHolder[0] / playerResultsList.size());
        }

        maxValue = (maxHolder[0]);
        minValue = (minHolder[0]);
    }
}
