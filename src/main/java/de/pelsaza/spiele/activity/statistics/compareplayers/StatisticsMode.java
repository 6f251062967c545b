/*
 * Lists the three ways a category's values can be summarised. Each constant pairs a string
 * resource for its display name with a function that reads the matching number from a
 * KategorieStatisticsModel.
 */
package de.pelsaza.spiele.activity.statistics.compareplayers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.asynctasks.KategorieStatisticsModel;

import java.util.function.Function;

public enum StatisticsMode {
    AVERRAGE(R.string.average, KategorieStatisticsModel::getAverage),
    MIN(R.string.minimum, KategorieStatisticsModel::getMinValue),
    MAX(R.string.maximum, KategorieStatisticsModel::getMaxValue);

    private final int displayNameId;
    private final Function<KategorieStatisticsModel, Number> getter;

    /**
     * Enum constructors are implicitly private. Each constant supplies its resource id and getter
     * once, when the enum class is initialised.
     */
    StatisticsMode(int displayNameId, Function<KategorieStatisticsModel, Number> getter) {
        this.displayNameId = displayNameId;
        this.getter = getter;
    }

    public int getDisplayNameId() {
        return displayNameId;
    }

    public Function<KategorieStatisticsModel, Number> getGetter() {
        return getter;
    }
}
