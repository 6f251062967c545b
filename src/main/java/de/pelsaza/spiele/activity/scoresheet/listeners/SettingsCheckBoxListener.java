/*
 * Settings checkbox listener that copies its checked state into a Boolean LiveData of every
 * editable player column, shows or hides a set of table rows depending on whether any column is
 * checked, and resets those rows' String values. Columns before numberOfUneditableColumns are
 * never written but still count when deciding visibility. The constructor applies visibility once
 * so the rows match the stored state before any click.
 */
package de.pelsaza.spiele.activity.scoresheet.listeners;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;
import java.util.function.Function;

public class SettingsCheckBoxListener<T extends BasePlayerResultsViewModel> implements CompoundButton.OnCheckedChangeListener {
    private static final String NOT_USED = "NOT_USED";

    private final BaseScoreSheetActivity scoreSheetActivity;
    private final Function<T, MutableLiveData<Boolean>> getterMethod;
    private final List<T> playerResultsViewModelList;
    private final List<TableRowModel<T, String>> tableRowToHide;
    private final int numberOfUneditableColumns;

    public SettingsCheckBoxListener(BaseScoreSheetActivity scoreSheetActivity, Function<T, MutableLiveData<Boolean>> getterMethod, List<T> playerResultsViewModelList, List<TableRowModel<T, String>> tableRowToHide, int numberOfUneditableColumns) {
        this.scoreSheetActivity = scoreSheetActivity;
        this.getterMethod = getterMethod;
        this.playerResultsViewModelList = playerResultsViewModelList;
        this.tableRowToHide = tableRowToHide;
        this.numberOfUneditableColumns = numberOfUneditableColumns;

        setTableRowVisibility();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With numberOfUneditableColumns 1 and four view models, indices 1 to 3 are updated; a
        // count at or above the list size writes nothing.
        for (int i = numberOfUneditableColumns; i < this.playerResultsViewModelList.size(); i++) {
            this.getterMethod.apply(this.playerResultsViewModelList.get(i)).setValue(isChecked);
        }
        // Must follow the loop above, since visibility reads the values just written.
        this.setTableRowVisibility();

        // Focus moves from the view holding it to the checkbox, so a field in a row just set GONE
        // does not keep focus.
        View focusedView = this.scoreSheetActivity.getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        buttonView.requestFocus();

        for (TableRowModel<T, String> tableRowModel : this.tableRowToHide) {
            for (int i = numberOfUneditableColumns; i < this.playerResultsViewModelList.size(); i++) {
                // Checked clears each hidden row's value to an empty string; unchecked marks it
                // with the NOT_USED text.
                tableRowModel.getGetterMethod().apply(this.playerResultsViewModelList.get(i)).setValue(isChecked ? "" : NOT_USED);
            }
        }
    }

    private void setTableRowVisibility() {
        int visibility = this.isAnyCheckBoxChecked() ? View.VISIBLE : View.GONE;
        for (TableRowModel<T, String> tableRowModel : this.tableRowToHide) {
            tableRowModel.getTableRow().setVisibility(visibility);
        }
    }

    private boolean isAnyCheckBoxChecked() {
        for (T playerResultsViewModel : this.playerResultsViewModelList) {
            MutableLiveData<Boolean> checkedValue = this.getterMethod.apply(playerResultsViewModel);
            // A null LiveData value counts as unchecked.
            if (Boolean.TRUE.equals(checkedValue.getValue())) {
                return true;
            }
        }
        return false;
    }
}
