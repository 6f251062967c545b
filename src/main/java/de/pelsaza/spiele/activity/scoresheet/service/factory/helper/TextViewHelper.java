package de.pelsaza.spiele.activity.scoresheet.service.factory.helper;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

/**
 * The class TextViewHelper.
 *
 * This helper class creates text views and binds these to their view models
 *
 * @param <T> the generic type
 * @param <S> the generic type
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 */
public class TextViewHelper<T extends BasePlayerResultsViewModel, S extends BaseActivity> extends AbstractServiceHelper<T, S, String, TextView> {

    /**
     * Instantiates a new text view helper.
     *
     * @param activity     the activity
     * @param scoresheetResults the scoresheet results
     */
    public TextViewHelper(S activity, List<T> scoresheetResults) {
        super(activity, scoresheetResults);
    }

    /**
     * Creates an initialized text view. It sets the result to 0.
     *
     * @param index    the player result index
     * @param rowModel the real data model
     * @return the text view
     */
    public TextView createInitializedTextView(int index, TableRowModel<T, String> rowModel) {
        // "0" is shown until the observer delivers the model value. A differing value then
        // replaces it, and a null value clears the text.
        TextView textView = createTextView(index, rowModel);
        textView.setText("0");
        // Each call adds one cell to the row model's table row, so calling this twice for an index
        // adds two cells.
        rowModel.getTableRow().addView(textView);
        registerObserver(playerResults.get(index), rowModel, textView);

        return textView;
    }

    /**
     * Creates a non-initialized text view.
     *
     * @param index    the player result index
     * @param rowModel the real data model
     * @return the text view
     */
    public TextView createTextView(int index, TableRowModel<T, String> rowModel) {
        TextView textView = new TextView(context);
        // Auto-sizing needs API 26. The three values are in sp, and a minimum above the maximum or
        // a granularity of zero or less throws IllegalArgumentException.
        textView.setAutoSizeTextTypeUniformWithConfiguration(
                context.getResources().getInteger(R.integer.min_table_text_size),
                context.getResources().getInteger(R.integer.max_table_text_size),
                context.getResources().getInteger(R.integer.auto_size_granularity),
                TypedValue.COMPLEX_UNIT_SP);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(createBackgroundDrawable(index, rowModel));

        return textView;
    }

    @Override
    public void registerObserver(T playerResult, TableRowModel<T, String> rowModel, TextView view) {
        Observer<String> observer = updated -> {
            // Equal text is skipped, so re-delivering the same value neither redraws the cell nor
            // starts edit mode.
            if (!view.getText().toString().equals(updated)) {
                view.setText(updated);

                // Only score sheet activities have an edit mode. Computed rows (sum, placement)
                // and the player name row change without a user edit, so they do not start it.
                if (context instanceof BaseScoreSheetActivity
                        && !(rowModel instanceof SummeRow)
                        && !(rowModel instanceof PlatzierungRow)
                        && rowModel.getTableRow().getId() != R.id.spieler_namen_row) {

                    ((BaseScoreSheetActivity) context).startEditMode();
                }
            }
        };
        // The observer follows the activity's lifecycle.
        rowModel.getGetterMethod().apply(playerResult).observe(context, observer);
    }
}
