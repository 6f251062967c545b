/*
 * Statistics start screen that also lets the user choose which games count, by Moorbauern
 * expansion use. onCreate reveals the option container and starts LoadUseOceaniaStatistics, which
 * reads the saved MoorbauernStatisticsOption in the background and then builds one radio button
 * per option, checking the saved one. Picking a button starts StoreOceaniaStatistics to write that
 * option into the AdditionalSettings record.
 */
package de.pelsaza.spiele.activity.statistics;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;

public class StatisticsStartActivity extends AbstractStatisticsStartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View moorbauernStatisticsContainer = findViewById(R.id.moorbauern_statistics_container);
        moorbauernStatisticsContainer.setVisibility(View.VISIBLE);

        new LoadUseOceaniaStatistics().execute(this);
    }

    private static class StoreOceaniaStatistics extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // Unlike the settings tasks, params[0] is the activity and params[1] the chosen
            // option.
            Activity activity = (Activity) params[0];
            AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
            additionalSettings.setMoorbauernStatisticsOption((MoorbauernStatisticsOption) params[1]);
            DatabaseHolder.getAppDatabase(activity).additionalSettings().updateSettings(additionalSettings);

            return null;
        }
    }

    private static class LoadUseOceaniaStatistics extends AsyncTask<StatisticsStartActivity, StatisticsStartActivity, StatisticsStartActivity> {

        private MoorbauernStatisticsOption useOceaniaStatistics;

        @Override
        protected StatisticsStartActivity doInBackground(StatisticsStartActivity... activities) {
            StatisticsStartActivity activity = activities[0];
            AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
            useOceaniaStatistics = additionalSettings.getMoorbauernStatisticsOption();

            return activity;
        }

        @Override
        protected void onPostExecute(StatisticsStartActivity activity) {
            RadioGroup statisticRadioGroup = activity.findViewById(R.id.moorbauern_statistics_radio_group);

            for (MoorbauernStatisticsOption moorbauernStatisticsOption : MoorbauernStatisticsOption.values()) {
                RadioButton radioButton = new RadioButton(activity);
                // Added to the group before being checked, so the group already holds the button
                // when its check state is set.
                statisticRadioGroup.addView(radioButton);
                radioButton.setText(moorbauernStatisticsOption.getDisplayStringId());
                radioButton.setTextAppearance(R.style.SubTitleTextView);
                radioButton.setChecked(useOceaniaStatistics == moorbauernStatisticsOption);
                // Attached after setChecked, so the initial selection stores nothing. A user
                // choice fires this with true for the newly checked button and with false for the
                // previously checked one; only the true call stores.
                radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        new StoreOceaniaStatistics().execute(activity, moorbauernStatisticsOption);
                    }
                });
            }
        }
    }
}
