/*
 * Fills and scores a player score sheet by handing every row model unchanged to the abstract base
 * service, which lays out the table in its constructor and later computes sums and placements on
 * request. The only game-specific step, the hook between summing and ranking, is left empty, so
 * placements follow directly from the summed points and, when a tie-breaker row exists, the
 * tie-breaker values.
 */
package de.pelsaza.spiele.activity.scoresheet.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CheckBoxTableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

public class ScoreSheetService<T extends BasePlayerResultsViewModel> extends AbstractScoreSheetService<T> {

    public ScoreSheetService(@NonNull BaseScoreSheetActivity scoreSheetActivity,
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
        // The base constructor fills the whole sheet before returning, so any field added to this
        // class would still be unset while the rows are built.
        super(scoreSheetActivity, numberOfUneditableResults, playerResults,
                spielerNamenRowModel, summeRow, platzierungRow,
                positiveNumberRows, negativeNumberRows, bothSignsNumberRows,
                checkBoxRows, complexTableRows, tieBreakerRow
        );
    }

    /**
     * With no action here, calculateSum goes straight from writing each player's sum to ranking,
     * and nothing adjusts the sums in between.
     */
    @Override
    protected void performPreTieBreakerAction() {
        // do nothing
    }
}
