/*
 * Text watcher that cleans a number typed into a field by a NumberSignType, writes the result into
 * one String LiveData of a player results view model and starts edit mode on the score sheet
 * activity. Only afterTextChanged does work: text that parses as an int is kept with its sign
 * forced, and other text is cut to its leading number prefix by a regular expression.
 */
package de.pelsaza.spiele.activity.scoresheet.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextChangeListener<T extends BasePlayerResultsViewModel> implements TextWatcher {
    private final BaseScoreSheetActivity scoreSheetActivity;
    private final Function<T, MutableLiveData<String>> getterMethod;
    private final T playerResultsViewModel;
    private final NumberSignType numberSignType;

    public EditTextChangeListener(BaseScoreSheetActivity scoreSheetActivity, Function<T, MutableLiveData<String>> getterMethod, T playerResultsViewModel, NumberSignType numberSignType) {
        this.scoreSheetActivity = scoreSheetActivity;
        this.getterMethod = getterMethod;
        this.playerResultsViewModel = playerResultsViewModel;
        this.numberSignType = numberSignType;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //not relevant
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //not relevant
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Stays empty when nothing usable is found, e.g. NEGATIVE with "12a", since that pattern
        // needs a leading minus.
        String formattedNumber = "";
        String oldValue = getterMethod.apply(this.playerResultsViewModel).getValue();

        if (editable != null) {
            String enteredText = String.format("%s", editable);
            try {
                int number = Integer.parseInt(enteredText);
                formattedNumber = enteredText;
                // NEGATIVE turns "5" into "-5"; "0" and "-5" stay as typed.
                if (numberSignType == NumberSignType.NEGATIVE && number > 0) {
                    formattedNumber = "-" + enteredText;
                } else if (numberSignType == NumberSignType.POSITIVE && number < 0) {
                    // Keeps no sign, as the pattern below does: "-5" gives "".
                    formattedNumber = "";
                }
            } catch (Exception e) {
                // Reached for text that int parsing rejects, such as "", "-", "12a" or digits
                // beyond the int range; POSITIVE keeps the leading digits, so "12a" gives "12",
                // and BOTH lets a lone "-" through while typing.
                String regex = String.format("(^%s\\d*).*", "");
                if (numberSignType == NumberSignType.NEGATIVE) {
                    regex = String.format("(^%s\\d*).*", "-");
                } else if (numberSignType == NumberSignType.BOTH) {
                    regex = String.format("(^%s\\d*).*", "-?");
                }
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(enteredText);
                if (matcher.matches()) {
                    formattedNumber = matcher.group(1);
                }
            }

            // Compares the raw text, not the cleaned value, so when the field is set back to the
            // stored value no second write or edit-mode call happens.
            if (!String.format("%s", editable).equals(oldValue)) {
                getterMethod.apply(this.playerResultsViewModel).setValue(formattedNumber);
                scoreSheetActivity.startEditMode();
            }
        }
    }
}
