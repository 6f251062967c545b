/*
 * Checkbox listener that stores each new checked state in one Boolean LiveData of a player results
 * view model, then puts the score sheet activity into edit mode; the getter function chooses which
 * field is written, so one class serves every Boolean field.
 */
package de.pelsaza.spiele.activity.scoresheet.listeners;

import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.function.Function;

public class CheckBoxCheckedListener<T extends BasePlayerResultsViewModel> implements CompoundButton.OnCheckedChangeListener {
    protected final Function<T, MutableLiveData<Boolean>> getterMethod;
    protected final T playerResultsViewModel;
    protected final BaseScoreSheetActivity scoreSheetActivity;

    public CheckBoxCheckedListener(Function<T, MutableLiveData<Boolean>> getterMethod, T playerResultsViewModel, BaseScoreSheetActivity scoreSheetActivity) {
        this.getterMethod = getterMethod;
        this.playerResultsViewModel = playerResultsViewModel;
        this.scoreSheetActivity = scoreSheetActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getterMethod.apply(playerResultsViewModel).setValue(isChecked);
        // Runs after the value is stored, on every state change, including ones made with
        // setChecked.
        scoreSheetActivity.startEditMode();
    }
}
