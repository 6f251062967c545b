/*
 * Intent extra keys and a date-time format shared as interface constants, which are implicitly
 * public, static and final.
 */
package de.pelsaza.spiele.utils;

import java.time.format.DateTimeFormatter;

public interface AppConstants {

    public static final String EXTRA_PLAYERS = "players";
    public static final String EXTRA_PREMATCH_BONUS_INFORMATION = "prematch_bonus_information";
    public static final String EXTRA_ALL_MATCHES_HISTORY_MODE = "match_history";


    public static final String EXTRA_EXIT = "EXIT";
    public static final String EXTRA_SCORESHEET_TITLE = "scoresheet_title";
    public static final String EXTRA_STARTING_TIME = "starting_time";
    public static final String EXTRA_NUMBER_OF_COLUMNS = "number_of_columns";
    public static final String EXTRA_UNEDITABLE_RESULTS_ID_LIST = "number_of_uneditable_columns";

    /**
     * Unpadded day, full month name, four-digit year and 24-hour time; the month name follows the
     * formatter's default locale.
     */
    DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("d. MMMM yyyy, HH:mm");
}
