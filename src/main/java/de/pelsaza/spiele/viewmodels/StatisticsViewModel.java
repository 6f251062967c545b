/*
 * Reuses every results field and setter unchanged and only declares an explicit no-args
 * constructor.
 */
package de.pelsaza.spiele.viewmodels;

public class StatisticsViewModel extends PlayerResultsViewModel {

    public StatisticsViewModel() {
        super();
    }

}
