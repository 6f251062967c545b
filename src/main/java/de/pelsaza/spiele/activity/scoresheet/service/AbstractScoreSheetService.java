package de.pelsaza.spiele.activity.scoresheet.service;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.listeners.NumberSignType;
import de.pelsaza.spiele.activity.scoresheet.service.factory.AbstractScoreSheetHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.CheckBoxHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.EditTextHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.TextViewHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CheckBoxTableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;
import java.util.stream.Collectors;

/**
 * In this class the scoresheet will be filled; for each row a method is implemented
 * filling the values in this specific row
 * The score sheet always consists of rowSpielerNamen, rowSumme, rowPlatzierung, possibly rowTieBreaker
 * and possibly some more rows
 * @param <T> type of the player results view model
 */
public abstract class AbstractScoreSheetService<T extends BasePlayerResultsViewModel> extends AbstractScoreSheetHelper<T> {
    private static final String TAG = AbstractScoreSheetService.class.getName();

    private final List<TableRowModel<T, String>> positiveNumberRows;
    private final List<TableRowModel<T, String>> negativeNumberRows;
    private final List<TableRowModel<T, String>> bothSignsNumberRows;
    private final List<CheckBoxTableRowModel<T>> checkBoxRows;
    private final List<CompelexTableRow<T>> complexTableRows;
    private final TieBreakerRow<T> tieBreakerRow;

    private final int numberOfUneditableResults;
    private final int numberOfResultColumns;

    private final TextViewHelper<T, BaseScoreSheetActivity> textViewHelper;
    private final EditTextHelper<T> editTextHelper;
    private final CheckBoxHelper<T> checkBoxHelper;

    private final LinearLayout.LayoutParams layoutParamsImage;

    public AbstractScoreSheetService(@NonNull BaseScoreSheetActivity scoreSheetActivity,
                                     int numberOfUneditableResults,
                                     @Nullable List<T> playerResults,
                                     @NonNull TableRowModel<T, String> spielerNamenRowModel,
                                     @NonNull SummeRow<T> summeRow,
                                     @NonNull PlatzierungRow<T> platzierungRow,
                                     @NonNull List<TableRowModel<T, String>> positiveNumberRows,
                                     @NonNull List<TableRowModel<T, String>> negativeNumberRows,
                                     @NonNull List<TableRowModel<T, String>> bothSignsNumberRows,
                                     @NonNull List<CheckBoxTableRowModel<T>> checkBoxRows,
                                     @NonNull List<CompelexTableRow<T>> complexTableRows,
                                     @Nullable TieBreakerRow<T> tieBreakerRow) {
        super(scoreSheetActivity, playerResults, numberOfUneditableResults,
                spielerNamenRowModel, summeRow, platzierungRow);
        this.positiveNumberRows = positiveNumberRows;
        this.negativeNumberRows = negativeNumberRows;
        this.bothSignsNumberRows = bothSignsNumberRows;
        this.checkBoxRows = checkBoxRows;
        this.complexTableRows = complexTableRows;
        this.tieBreakerRow = tieBreakerRow;

        this.numberOfUneditableResults = numberOfUneditableResults;
        // Null playerResults gives zero columns, so every fill loop adds no cells.
        this.numberOfResultColumns = playerResults != null ? playerResults.size() : 0;

        this.textViewHelper = new TextViewHelper<>(scoreSheetActivity, playerResults);
        this.editTextHelper = new EditTextHelper<>(scoreSheetActivity, playerResults);
        this.checkBoxHelper = new CheckBoxHelper<>(scoreSheetActivity, playerResults, numberOfUneditableResults);

        // Set width of the first column in Layout:
        // 95%*totalWidth divided by 6
        int totalWidth =
                (int) (ScreenUtils.getRotatingScreenDimensions(scoreSheetActivity)[0] * 0.95);
        // Width of the label column. For a screen 1080 px wide, 1080 * 0.95 = 1026, and 1026 / 6 =
        // 171 px. The height comes from the text view helper, so the label cell matches the data
        // cells.
        int columnWidth = totalWidth / 6;
        layoutParamsImage = new LinearLayout.LayoutParams(
                columnWidth,
                textViewHelper.getLayoutParams().height
        );

        // The whole sheet is built during construction, so every row model must already hold its
        // table row with the label view at child 0. Fields of a subclass are not yet assigned when
        // this runs.
        fillScoreSheet();
    }

    private void fillScoreSheet(){
        fillSpielerNamenRow();
        fillSummeRow();
        fillPlatzierungRow();
        fillPositiveNumberRows();
        fillNegativeNumberRows();
        fillBothSignsNumberRows();
        fillCheckBoxRows();
        fillComplexTableRows();
        fillTieBreakerRow();
    }

    private void fillSpielerNamenRow(){
        // Child 0 is the label cell of the row. Only its size is set here; the player cells follow
        // it.
        spielerNamenRowModel.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

        for (int index = 0; index < numberOfResultColumns; index++) {
            textViewHelper.createInitializedTextView(index, spielerNamenRowModel);
        }
    }

    private void fillSummeRow(){
        summeRow.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

        for (int index = 0; index < numberOfResultColumns; index++) {
            textViewHelper.createInitializedTextView(index, summeRow);
        }
    }

    private void fillPlatzierungRow(){
        platzierungRow.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

        for (int index = 0; index < numberOfResultColumns; index++) {
            TextView tvPlatzierung = textViewHelper.createTextView(index, platzierungRow);
            platzierungRow.getTableRow().addView(tvPlatzierung);

            // The cell is bound to playerResults.get(index), so the column index and the list
            // index must refer to the same player.
            textViewHelper.registerObserver(playerResults.get(index), platzierungRow, tvPlatzierung);
        }
    }

    private void fillPositiveNumberRows(){
        for (TableRowModel<T, String> rowModel : positiveNumberRows) {
            fillNumberTableRow(rowModel, NumberSignType.POSITIVE);
        }
    }

    private void fillNegativeNumberRows(){
        for (TableRowModel<T, String> rowModel : negativeNumberRows) {
            fillNumberTableRow(rowModel, NumberSignType.NEGATIVE);
        }
    }

    private void fillBothSignsNumberRows(){
        for (TableRowModel<T, String> rowModel : bothSignsNumberRows) {
            fillNumberTableRow(rowModel, NumberSignType.BOTH);
        }
    }

    private void fillNumberTableRow(TableRowModel<T, String> numberRow, NumberSignType numberSignType){
        numberRow.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

        for (int index = 0; index < numberOfResultColumns; index++) {
            // The first numberOfUneditableResults columns are shown read-only. If that count
            // reaches numberOfResultColumns, the row gets no edit fields.
            if(index < numberOfUneditableResults){
                // the already entered results are displayed
                // without the possibility to edit them
                textViewHelper.createInitializedTextView(index, numberRow);
            }
            else{
                // Edit text for every editable column
                EditText numberEditText = editTextHelper.createEditNumber(index, numberSignType, numberRow);
                numberRow.getTableRow().addView(numberEditText);
            }
        }
    }

    private void fillCheckBoxRows(){
        for (CheckBoxTableRowModel<T> checkBoxRowModel : checkBoxRows) {

            checkBoxRowModel.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

            for (int index = 0; index < numberOfResultColumns; index++) {
                LinearLayout linearLayout = checkBoxHelper.createFramedCheckBox(index, checkBoxRowModel);
                checkBoxRowModel.getTableRow().addView(linearLayout);
            }
        }
    }

    private void fillComplexTableRows(){
        for (CompelexTableRow<T> complexTableRow : complexTableRows) {
            complexTableRow.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

            // Fill every cell of the row as specified in the complexTableRowHandler
            complexTableRow.getComplexTableRowHandler().fillTableRow(complexTableRow);
        }
    }

    private void fillTieBreakerRow(){
        if(tieBreakerRow == null){
            return;
        }

        tieBreakerRow.getTableRow().getChildAt(0).setLayoutParams(layoutParamsImage);

        for (int index = 0; index < numberOfResultColumns; index++) {
            if(index < numberOfUneditableResults){
                // the already entered results are displayed
                // without the possibility to edit them
                textViewHelper.createInitializedTextView(index, tieBreakerRow);
            }
            else{
                // Edit text for every editable column
                EditText tieBreakerResult = editTextHelper.createEditNumber(
                        index, tieBreakerRow.getNumberSignType(), tieBreakerRow);
                tieBreakerRow.getTableRow().addView(tieBreakerResult);

                editTextHelper.registerObserver(playerResults.get(index), tieBreakerRow, tieBreakerResult);

                // Only the last column offers the Done action on the keyboard, and only when that
                // column is editable.
                if(index == numberOfResultColumns-1) {
                    tieBreakerResult.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }
        }
    }

    /**
     * This Method calculates the overall sum of the points as well as the placement
     * @return true, if the tie breaker has been used
     */
    public boolean calculateSum(){
        // First calculate the sum of all points
        for(T playerResult : playerResults){
            // The tie breaker row is not added to the sum. It only orders players whose sums are
            // equal.
            int summe = 0;

            for (TableRowModel<T, String> rowModel : positiveNumberRows) {
                summe += getSummeContribution(playerResult, rowModel);
            }
            for (TableRowModel<T, String> rowModel : negativeNumberRows) {
                summe += getSummeContribution(playerResult, rowModel);
            }
            for (TableRowModel<T, String> rowModel : bothSignsNumberRows) {
                summe += getSummeContribution(playerResult, rowModel);
            }
            for (CompelexTableRow<T> compelexTableRow : complexTableRows) {
                summe += getSummeContribution(playerResult, compelexTableRow);
            }

            for (CheckBoxTableRowModel<T> rowModel : checkBoxRows) {

                // A check box row that is not VISIBLE (INVISIBLE or GONE) adds nothing to the sum.
                if(rowModel.getTableRow().getVisibility() == View.VISIBLE) {
                    try {
                        MutableLiveData<Boolean> targetField =
                                rowModel.getGetterMethod().apply(playerResult);

                        // A null or false value counts as not selected and adds
                        // getNotSelectedPoints. A null getter result lands in the catch below and
                        // adds nothing.
                        if (Boolean.TRUE.equals(targetField.getValue())) {
                            summe += rowModel.getSelectedPoints();
                        } else {
                            summe += rowModel.getNotSelectedPoints();
                        }
                    } catch (NumberFormatException | NullPointerException ignore) {
                        // A missing field contributes nothing
                    }
                }
            }

            // Stored as decimal text, the form that getValueFromLiveData parses back when ranking.
            playerResult.getSumme().setValue(String.valueOf(summe));
            Log.v(TAG, String.format("Calculated sum %s for playerId %s", summe, playerResult.getPlayerId()));
        }

        // Runs after every sum is stored and before ranking, so a subclass can change sums or tie
        // breaker values that the ordering then reads.
        performPreTieBreakerAction();

        // Then calculate the placement
        boolean tieBreakerUsed = calculatePlatzierung();

        // Finish editing for all edit text fields;
        scoreSheetActivity.finishEditing();

        // Return if the tie breaker has been used
        return tieBreakerUsed;
    }

    /**
     * Called after setting the sum values and before setting placements
     */
    protected abstract void performPreTieBreakerAction();

    private int getSummeContribution(T playerResult, TableRowModel<T, String> rowModel){
        int summeContribution = 0;

        // A hidden row counts 0. Null or empty text counts 0 through getValueFromLiveData, and
        // text that Integer.parseInt rejects is caught below and also counts 0.
        if(rowModel.getTableRow().getVisibility() == View.VISIBLE) {
            try {
                MutableLiveData<String> targetField =
                        rowModel.getGetterMethod().apply(playerResult);

                summeContribution = getValueFromLiveData(targetField);
                return summeContribution;
            } catch (NumberFormatException | NullPointerException ignore) {
                // Consider an invalid or missing field as "0"
            }
        }
        return summeContribution;
    }

    /**
     * Calculates the current placement of each player.
     * @return true, if the tie breaker was used for calculating the placement, false if not
     */
    private boolean calculatePlatzierung(){
        // With a single player, no placement is set at all and the tie breaker counts as unused.
        if(scoreSheetActivity.isOnlyOnePlayer()){
            return false;
        }

        // order players by their points (this operation does not change the input data!)
        // if the game has a tieBreaker, also the tieBreaker points are taken into account if the
        // sum of the points is identically
        List<T> orderedPlayers = playerResults.stream()
                .sorted((m1, m2) -> {
                    // Orders by sum, highest first (m2 minus m1). Only when sums are equal and a
                    // tie breaker row exists, the higher tie breaker value comes first. Stream
                    // sorting of a list is stable, so players that still compare equal keep their
                    // order from playerResults.
                    int summenDifferenz = getValueFromLiveData(m2.getSumme()) - getValueFromLiveData(m1.getSumme());
                    if( tieBreakerRow != null && summenDifferenz == 0) {
                        return getValueFromLiveData(m2.getTieBreaker()) - getValueFromLiveData(m1.getTieBreaker());
                    }
                    return summenDifferenz;
                })
                .collect(Collectors.toList());

        // Set position of first player
        T firstPlayerResult = orderedPlayers.get(0);
        int position = 1;
        // Counts how many players share the current position, so that the next lower score skips
        // that many places. For example, sums 10, 10, 8 give places 1, 1, 3.
        int gleichePlatzierungen = 1;
        setPlatzierung(firstPlayerResult, position);

        boolean tieBreakerUsed = false;

        // set position of the other players
        for(int index = 1; index < orderedPlayers.size(); index++){
            // as the list is ordered, only check if current score is smaller than score of player before
            if(getValueFromLiveData(orderedPlayers.get(index).getSumme())
                    < getValueFromLiveData(orderedPlayers.get(index-1).getSumme())){

                // A strictly lower sum moves past every player who shares the previous position,
                // then starts a new group of one.
                position = position + gleichePlatzierungen;
                gleichePlatzierungen = 1;
            }
            else if(tieBreakerRow != null
                    && getValueFromLiveData(orderedPlayers.get(index).getSumme())
                    == getValueFromLiveData(orderedPlayers.get(index-1).getSumme())){
                // if the tie breaker is used, the sum points should be the same while the difference
                // in the tie breaker field should differ, otherwise the positions should be identical

                if(getValueFromLiveData(orderedPlayers.get(index).getTieBreaker())
                        < getValueFromLiveData(orderedPlayers.get(index-1).getTieBreaker())){
                    // Equal sums, but the tie breaker separates the players. For example, sums 10
                    // and 10 with tie breakers 5 and 3 give places 1 and 2. Equal tie breakers
                    // fall to the else branch and share the place, leaving the flag unchanged.
                    position = position + gleichePlatzierungen;
                    gleichePlatzierungen = 1;

                    // The tie breaker decided the position
                    tieBreakerUsed = true;
                }
                else{
                    gleichePlatzierungen++;
                }
            }
            else{
                // Reached only for equal sums without a tie breaker row, since the sorted list
                // never places a higher sum after a lower one.
                gleichePlatzierungen++;
            }

            Log.v(TAG, String.format("Score position %d for playerId %s; tie breaker used? %s",
                    position, orderedPlayers.get(index).getPlayerId(), tieBreakerUsed));
            // position is the placement in the sorted list, the corresponding player
            // has standard order of playerResults list:
            setPlatzierung(orderedPlayers.get(index), position);
        }
        return tieBreakerUsed;
    }

    private void setPlatzierung(T playerResult, int position){
        playerResult.getPlatzierung().setValue(String.valueOf(position));
    }

    /**
     * Null and "" map to 0. Any other text must parse as an int, or NumberFormatException reaches
     * the caller. A null liveData raises NullPointerException, which only the sum calculation
     * catches.
     */
    private int getValueFromLiveData(MutableLiveData<String> liveData){
        String value = liveData.getValue();
        if (value == null || value.equals("")) {
            return 0;
        }
        else{
            return Integer.parseInt(value);
        }
    }
}
