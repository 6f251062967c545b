package de.pelsaza.spiele.activity.scoresheet.service.factory.helper;

import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.listeners.CheckBoxCheckedListener;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

/**
 * The class CheckBoxHelper.
 *
 * This helper class creates checkBoxes and binds these to their view models
 *
 * @param <T> the generic type
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 */
public class CheckBoxHelper<T extends BasePlayerResultsViewModel> extends AbstractServiceHelper<T, BaseScoreSheetActivity, Boolean, CheckBox> {
    /**
     * The number of results, which are not editable.
     */
    private final int numberOfUneditableResults;

    /**
     * Instantiates a new check box helper.
     *
     * @param scoreSheetActivity        the score sheet activity
     * @param scoresheetResults         the scoresheet results
     * @param numberOfUneditableResults the number of uneditable results
     */
    public CheckBoxHelper(BaseScoreSheetActivity scoreSheetActivity, List<T> scoresheetResults, int numberOfUneditableResults) {
        super(scoreSheetActivity, scoresheetResults);
        this.numberOfUneditableResults = numberOfUneditableResults;
    }

    /**
     * Creates a framed check box.
     *
     * @see #createFramedCheckBox(int, TableRowModel, boolean)
     *
     * @param index    the index in the scoresheetResults list
     * @param rowModel the row model
     * @return the linear layout
     */
    public LinearLayout createFramedCheckBox(int index, TableRowModel<T, Boolean> rowModel) {
        // Delegates with the unused flag set to false.
        return createFramedCheckBox(index, rowModel, false);
    }

    /**
     * Initializes a framed check box
     *
     * @param index    the player result index
     * @param rowModel the real data model
     * @param isFinale not used
     * @return the initialized linear layout
     */
    public LinearLayout createFramedCheckBox(int index, TableRowModel<T, Boolean> rowModel, boolean isFinale) {
        // createCheckBox already registers the observer and the checked-change listener, so
        // neither is added again here.
        CheckBox checkBox = createCheckBox(index, rowModel);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackground(createBackgroundDrawable(index, rowModel));

        // In editable columns, a tap anywhere in the cell toggles the box. Toggling goes through
        // the same checked-change listener as a direct tap.
        if (index >= numberOfUneditableResults) {
            linearLayout.setOnClickListener(view -> checkBox.toggle());
        } else {
            checkBox.setClickable(false);
        }

        // This sets the same value again. CompoundButton only notifies its listener on an actual
        // change, so an unchanged value does not fire it. A null value counts as unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(rowModel.getGetterMethod().apply(playerResults.get(index)).getValue()));

        linearLayout.addView(checkBox);

        return linearLayout;
    }

    /**
     * Creates a check box.
     *
     * @param index    the player result index
     * @param rowModel the real data model
     * @return the  Return the check box
     */
    public CheckBox createCheckBox(int index, TableRowModel<T, Boolean> rowModel) {
        CheckBox checkBox = new CheckBox(context);
        // The initial state is set before the listener is attached, so loading the value does not
        // trigger the listener.
        checkBox.setChecked(Boolean.TRUE.equals(rowModel.getGetterMethod().apply(playerResults.get(index)).getValue()));

        registerObserver(playerResults.get(index), rowModel, checkBox);
        checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener<>(rowModel.getGetterMethod(),
                playerResults.get(index),
                context));

        // Columns below the uneditable count cannot be changed by tapping the box itself.
        if (index < numberOfUneditableResults) {
            checkBox.setClickable(false);
        }

        return checkBox;
    }

    @Override
    public void registerObserver(T playerResult, TableRowModel<T, Boolean> rowModel, CheckBox view) {
        // LiveData delivers its current value to a new observer once the activity is started, so
        // only a value that differs from the box counts as an edit. Setting a changed value also
        // fires the listener from createCheckBox.
        Observer<Boolean> observer = updated -> {
            if (view.isChecked() != Boolean.TRUE.equals(updated)) {
                view.setChecked(Boolean.TRUE.equals(updated));
                context.startEditMode();
            }
        };
        // The observer is bound to the activity lifecycle and is removed when the activity is
        // destroyed.
        rowModel.getGetterMethod().apply(playerResult).observe(context, observer);
    }
}
