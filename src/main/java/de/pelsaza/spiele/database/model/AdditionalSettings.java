package de.pelsaza.spiele.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;

import lombok.Data;

@Data
@Entity
public class AdditionalSettings
{
    @PrimaryKey(autoGenerate = true)
    private int additionalSettingsId;

    private boolean showSettingsOptionsDialogue;

    private boolean isMoorbauernUsed;

    private MoorbauernStatisticsOption moorbauernStatisticsOption;
}
