package de.pelsaza.spiele.activity.scoresheet.service.factory.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

/**
 *
 * The class AbstractServiceHelper.
 *
 * Is the basic for all the helper classes.
 *
 * @param <F> the generic type for the player result types
 * @param <T> the generic type for the context types
 * @param <S> the generic type for the row values
 * @param <V> the generic type for the resulting views
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 */
public abstract class AbstractServiceHelper<F extends BasePlayerResultsViewModel, T extends Context, S, V extends View> {

    /**
     * The context.
     */
    protected final T context;

    /**
     * The player results.
     */
    protected final List<F> playerResults;

    /**
     * The parameters for the score sheet table cells.
     */
    protected final LinearLayout.LayoutParams layoutParams;

    /**
     * Instantiates a new abstract helper.
     *
     * @param context    the context
     * @param scoresheetResults the player results
     */
    public AbstractServiceHelper(T context, List<F> scoresheetResults) {
        this.context = context;
        this.playerResults = scoresheetResults;
        // This must run after the context and player results are assigned, because the size
        // calculation reads both.
        layoutParams = initLayoutParameters();
    }

    /**
     * Inits the layout parameters.
     *
     * @return the layout parameters
     *
     * @see ScreenUtils
     */
    private LinearLayout.LayoutParams initLayoutParameters() {
        // Index 0 of the dimension arrays is used for the width. The cast applies before the
        // integer division, e.g. rotating width 1080: 1080 * 0.95 = 1026, and 1026 / 6 = 171.
        int dimensionIndex = 0;
        double screenFraction = 0.95;

        int[] rotatingScreenDimensions  = ScreenUtils.getRotatingScreenDimensions(context);

        int headerColumnWidth = (int) (rotatingScreenDimensions [dimensionIndex] * screenFraction) / 6;

        // The factor is reassigned before its second use, so the order of these steps matters.
        screenFraction = 0.97;

        int[] fixedScreenDimensions  = ScreenUtils.getFixedScreenDimensions(context);

        // Example: fixed width 1080 with four players: 1080 * 0.97 - 171 = 876.6, cast to 876,
        // then 876 / 4 = 219. An empty result list makes this an integer division by zero, which
        // throws ArithmeticException.
        int width = (int) (fixedScreenDimensions [dimensionIndex] * screenFraction - headerColumnWidth) / playerResults.size();

        // From here on, index 1 of the dimension arrays is used for the cell height.
        dimensionIndex = 1;
        screenFraction = 0.89;
        int numberOfVariableCategories = context.getResources().getInteger(R.integer.number_of_variable_categories);
        int heightDividerAddon = context.getResources().getInteger(R.integer.height_divider_addon);
        int rowsIncludingParameterRow = numberOfVariableCategories + heightDividerAddon;

        // Example: height 1920 with 14 rows: 1920 * 0.89 = 1708.8, cast to 1708, then 1708 / 14 =
        // 122. A row sum of zero throws here.
        int height = (int) (rotatingScreenDimensions [dimensionIndex] * screenFraction) / rowsIncludingParameterRow;

        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Creates the background drawable for table cells.
     *
     * @param index    the player result index
     * @param rowModel the real data model
     * @return the gradient drawable
     */
    public GradientDrawable createBackgroundDrawable(int index, TableRowModel<F, S> rowModel) {
        // getDrawable may return null. In that case no colour is set and null is returned, which
        // leaves the view without a background.
        GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.textbox);

        if (background != null) {
            background.mutate();
            // Even indices get the bright colour and odd ones the dark colour, so neighbouring
            // player columns alternate. Tie breaker rows use their own pair of colours.
            if (index % 2 == 0) {
                if (rowModel instanceof TieBreakerRow){
                    background.setColor(ContextCompat.getColor(context, R.color.columnBrightTieBreaker));
                } else {
                    background.setColor(ContextCompat.getColor(context, R.color.columnBright));
                }
            } else {
                if (rowModel instanceof TieBreakerRow){
                    background.setColor(ContextCompat.getColor(context, R.color.columnDarkTieBreaker));
                } else {
                    background.setColor(ContextCompat.getColor(context, R.color.columnDark));
                }
            }
        }

        return background;
    }

    /**
     * Gets the layout parameters.
     *
     * @return the layout parameters
     *
     * @see android.widget.LinearLayout.LayoutParams
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Registers an observer, to bind, update and synchronize all changes on the different models.
     *
     * @param playerResult player result
     * @param rowModel the row model
     * @param view the view
     */
    public abstract void registerObserver(F playerResult, TableRowModel<F, S> rowModel, V view);
}
