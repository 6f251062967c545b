package de.pelsaza.spiele.activity.scoresheet.service.factory.helper;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.listeners.EditTextChangeListener;
import de.pelsaza.spiele.activity.scoresheet.listeners.NumberSignType;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

/**
 * The class EditTextHelper.
 *
 * This helper class creates editable EditText views and binds these to their view models
 *
 * @param <T> the generic type
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 */
public class EditTextHelper<T extends BasePlayerResultsViewModel> extends AbstractServiceHelper<T, BaseScoreSheetActivity, String, EditText> {

    /**
     * Instantiates a new edit text helper.
     *
     * @param scoreSheetActivity     the score sheet activity
     * @param scoresheetResults the scoresheet results
     */
    public EditTextHelper(BaseScoreSheetActivity scoreSheetActivity, List<T> scoresheetResults) {
        super(scoreSheetActivity, scoresheetResults);
    }

    /**
     * Creates an editable edit text.
     *
     * @param index          the player result index
     * @param numberSignType the about to enter number sign type
     * @param rowModel       the real data model
     * @return the edit text
     */
    public EditText createEditNumber(int index, NumberSignType numberSignType, TableRowModel<T, String> rowModel) {
        T playerResult = playerResults.get(index);

        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root discards the layout parameters from the layout file, which is
        // why they are set again below.
        EditText editText =  (EditText) inflater.inflate(R.layout.column_edit_number, null);

        // Rows that allow negative numbers accept a sign and are capped at four characters, e.g.
        // "-999".
        if (numberSignType != NumberSignType.POSITIVE) {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                // A lone "-" left behind when focus is lost becomes "0", so no sign without digits
                // remains in the field.
                if (!hasFocus && String.format("%s", editText.getText()).equals("-")) {
                    editText.setText("0");
                }
            });
        }

        editText.setLayoutParams(layoutParams);
        editText.setBackground(createBackgroundDrawable(index, rowModel));
        // This runs after the signed input type above and replaces the input type reported to the
        // keyboard.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_TEXT);
        // The listener is attached before setText below, so loading the initial model value also
        // passes through it.
        editText.addTextChangedListener(new EditTextChangeListener<T>(context,
                rowModel.getGetterMethod(),
                playerResult,
                numberSignType));

        editText.setText(rowModel.getGetterMethod().apply(playerResult).getValue());
        // The observer is registered only after the field holds the model value.
        registerObserver(playerResult, rowModel, editText);

        return editText;
    }

    @Override
    public void registerObserver(T playerResult, TableRowModel<T, String> rowModel, EditText view) {
        Observer<String> observer = updated -> {
            String modelValue = rowModel.getGetterMethod().apply(playerResult).getValue();
            // The text is replaced only when the model value differs from what the field shows, so
            // a matching update does not reset the text or the cursor. A null model value is
            // ignored.
            if (modelValue != null && view.getText() != null && !modelValue.equals(String.format("%s", view.getText()))) {
                view.setText(updated);
                // Moves the cursor to the end after the text has been replaced from outside.
                view.setSelection(view.getText().length());
                context.startEditMode();
            }
        };
        rowModel.getGetterMethod().apply(playerResult).observe(context, observer);
    }
}
