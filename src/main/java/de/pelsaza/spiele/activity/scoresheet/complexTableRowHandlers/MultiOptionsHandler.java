package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.TextViewHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 * Handler Class to fill complex TableRows, these tableRows drop multiple different selectable values, that have to be translated to "normal" values like ints, floats or doubles.
 * These different displaytexts have to be provided with a template string and stored in a {@link org.apache.commons.collections4.BidiMap}.
 * <p>
 * you can provide a specific BidiMap and/or a specific defaultValue based on the corresponding PlayerResultsViewModel in the TableRow
 * <p>
 * implementations can be found in the complexTableRowHandlers package. Feel free to add more and insert them to the scoresheet service.
 * Just make sure to add them in the correct order as they are displayed from top to bottom
 * <p>
 * When the Underlying value update it has to be asynchronously transformed back to a user readable String
 */
public class MultiOptionsHandler<T extends BasePlayerResultsViewModel> implements ComplexTableRowHandler<T> {

    /**
     * Set only by showOptionsSelector, to the first child of the clicked row. Null until the first
     * click and overwritten by every later click.
     */
    @Getter
    private ImageView imageView;

    /**
     * The TextView clicked last, set together with imageView.
     */
    @Getter
    private TextView textView;

    /**
     * Every handler instance and every row uses this one fragment tag.
     */
    private static final String MUTLI_OPTION_DIALOG_KEY = "multiOptionDialog";

    private final BaseScoreSheetActivity scoreSheetActivity;
    private final List<T> playerResultsViewModelList;
    private final int numberOfUneditableColumns;
    private final TextViewHelper<T, BaseScoreSheetActivity> textViewHelper;
    private final TableRowModel<T, String> spielerNamenRowModel;

    /**
     * The providers are called again on every display lookup and click, not only in the
     * constructor. They should return the same map and default for a view model each time.
     */
    private final Function<T, DualLinkedHashBidiMap<String, Integer>> playerSpecificMapProvider;
    private final Function<T, Integer> playerSpecificDefaultValueProvider;
    private final String titleTemplate;

    private boolean showAnzahlLabel;

    /**
     * default Constructor of this Class that defaults to the position of the values in the DualLinkedHashBidiMap
     *
     * @param multiOptionsInitModel The Model that holds all data that is needed to initialize this service
     * @param playerSpecificMapProvider The map of displaytexts and corresponding numeric values
     * @param titleTemplate         the template string to set the header when clicking on a TextView in the Row
     */
    public MultiOptionsHandler(MultiOptionsInitModel<T> multiOptionsInitModel, Function<T, DualLinkedHashBidiMap<String, Integer>> playerSpecificMapProvider, Function<T, Integer> playerSpecificDefaultValueProvider, String titleTemplate) {

        // Like the other convenience constructors, this one always shows the "Anzahl" label.
        this(multiOptionsInitModel.getScoreSheetActivity(), multiOptionsInitModel.getPlayerResultsViewModelList(), multiOptionsInitModel.getNumberOfUneditableColumns(), multiOptionsInitModel.getTextViewHelper(), multiOptionsInitModel.getSpielerNamenRowModel(), playerSpecificMapProvider, playerSpecificDefaultValueProvider, titleTemplate, true);
    }

    /**
     * default Constructor of this Class that defaults to the position of the values in the DualLinkedHashBidiMap
     *
     * @param multiOptionsInitModel The Model that holds all data that is needed to initialize this service
     * @param displayTextPointsMap  The map of displaytexts and corresponding numeric values
     * @param titleTemplate         the template string to set the header when clicking on a TextView in the Row
     */
    public MultiOptionsHandler(MultiOptionsInitModel<T> multiOptionsInitModel, DualLinkedHashBidiMap<String, Integer> displayTextPointsMap, Integer defaultValue, String titleTemplate) {

        // Every player gets the same map and default. The default must be one of the map's values
        // or construction fails.
        this(multiOptionsInitModel.getScoreSheetActivity(), multiOptionsInitModel.getPlayerResultsViewModelList(), multiOptionsInitModel.getNumberOfUneditableColumns(), multiOptionsInitModel.getTextViewHelper(), multiOptionsInitModel.getSpielerNamenRowModel(), playerResult -> displayTextPointsMap, playerResult -> defaultValue, titleTemplate, true);
    }

    /**
     * default Constructor of this Class that defaults to the position of the values in the DualLinkedHashBidiMap
     *
     * @param multiOptionsInitModel The Model that holds all data that is needed to initialize this service
     * @param displayTextPointsMap  The map of displaytexts and corresponding numeric values
     * @param titleTemplate         the template string to set the header when clicking on a TextView in the Row
     */
    public MultiOptionsHandler(MultiOptionsInitModel<T> multiOptionsInitModel, DualLinkedHashBidiMap<String, Integer> displayTextPointsMap, String titleTemplate) {

        // With no default, each player falls back to the smallest value in the map. For values -1,
        // 1, 2, 3, 4 the default is -1.
        this(multiOptionsInitModel.getScoreSheetActivity(), multiOptionsInitModel.getPlayerResultsViewModelList(), multiOptionsInitModel.getNumberOfUneditableColumns(), multiOptionsInitModel.getTextViewHelper(), multiOptionsInitModel.getSpielerNamenRowModel(), playerResult -> displayTextPointsMap, playerResult -> null, titleTemplate, true);
    }

    /**
     * default Constructor of this Class that defaults to the position of the values in the DualLinkedHashBidiMap
     *
     * @param scoreSheetActivity             the TextViews will be created in this activities context
     * @param playerResultsViewModelList     the List of viewModels to get the data from
     * @param numberOfUneditableColumns      number of columns that should not be editable
     * @param textViewHelper                 the helperClass that fills the TextViews when creating them
     * @param spielerNamenRowModel           the RowModel to get the player name from
     * @param playerSpecificMapProvider      the map with texts and corresponding values
     * @param playerSpecificDefaultValueProvider  the default Value as well as every unset value will be mapped tor
     * @param titleTemplate                  the template string to set the header when clicking on a TextView in the Row
     * @param showAnzahlLabel                should the fragment_label "Anzahl" be displayed in the AlertDialog?
     */
    public MultiOptionsHandler(BaseScoreSheetActivity scoreSheetActivity, List<T> playerResultsViewModelList, int numberOfUneditableColumns, TextViewHelper<T, BaseScoreSheetActivity> textViewHelper, TableRowModel<T, String> spielerNamenRowModel, Function<T, DualLinkedHashBidiMap<String, Integer>> playerSpecificMapProvider, Function<T, Integer> playerSpecificDefaultValueProvider, String titleTemplate, boolean showAnzahlLabel) {

        this.scoreSheetActivity = scoreSheetActivity;
        this.playerResultsViewModelList = playerResultsViewModelList;
        this.numberOfUneditableColumns = numberOfUneditableColumns;
        this.textViewHelper = textViewHelper;
        this.spielerNamenRowModel = spielerNamenRowModel;
        this.playerSpecificMapProvider = playerSpecificMapProvider;
        this.playerSpecificDefaultValueProvider = playerSpecificDefaultValueProvider;
        this.titleTemplate = titleTemplate;
        this.showAnzahlLabel = showAnzahlLabel;

        // Every player is checked once, here. If a default is not among that player's map values,
        // this throws InvalidParameterException listing the valid values. An empty map fails here
        // too. Later provider results are not checked again.
        for(T playerResult : playerResultsViewModelList) {
            Integer defaultValue = playerSpecificDefaultValueProvider.apply(playerResult);
            DualLinkedHashBidiMap<String, Integer> map = playerSpecificMapProvider.apply(playerResult);

            // This is the same fallback getDisplayString uses, so what is checked here matches
            // what gets displayed later.
            if (defaultValue == null) {
                defaultValue = map.values().stream().min(Comparator.comparingInt(o -> o)).orElse(null);
            }

            if (map.getKey(defaultValue) == null) {
                StringBuilder sb = new StringBuilder();
                for (Integer value : map.values()) {
                    sb.append(value).append(", ");
                }
                throw new InvalidParameterException("You have to enter a default points value that is defined in the values of the 'displayTextPointsMap'. You're value was " + defaultValue + ". Valid Options are " + sb.toString().substring(0, sb.length() - 2));
            }
        }

    }

    @Override
    public void fillTableRow(TableRowModel<T, String> currentTableRowModel) {

        // Creates one TextView per view model, in list order. The index is also the column.
        for (int i = 0; i < playerResultsViewModelList.size(); i++) {
            addMultiOptionTextView(i, currentTableRowModel);
        }
    }


    private void addMultiOptionTextView(int playerIndex, TableRowModel<T, String> currentTableRowModel) {
        TextView multiOptionsTextView = textViewHelper.createTextView(playerIndex, currentTableRowModel);
        multiOptionsTextView.setSingleLine();
        currentTableRowModel.getTableRow().addView(multiOptionsTextView);

        T currentPlayerResultsViewModel = this.playerResultsViewModelList.get(playerIndex);

        // The first numberOfUneditableColumns columns get neither a click listener nor a watcher.
        // They only display the value and follow the observer.
        if (playerIndex >= numberOfUneditableColumns) {

            // The title uses the player name as it is at fill time. A later rename does not change
            // this column's dialog title.
            String currTitle = String.format(titleTemplate, spielerNamenRowModel.getGetterMethod().apply(currentPlayerResultsViewModel).getValue());

            multiOptionsTextView.setOnClickListener(v -> showOptionsSelector(currentTableRowModel, multiOptionsTextView, currTitle, currentPlayerResultsViewModel));

            // The watcher keeps the map returned now. It writes the mapped number back whenever
            // the shown text changes.
            multiOptionsTextView.addTextChangedListener(new ComplexTableRowTextWatcher<>(multiOptionsTextView, currentTableRowModel, currentPlayerResultsViewModel, playerSpecificMapProvider.apply(currentPlayerResultsViewModel), scoreSheetActivity));
        }

        // Convert value to List Item String if Group name gets updated somewhere else
        Observer<String> observer = newValue -> {
            String displayString = getDisplayString(newValue, currentPlayerResultsViewModel);
            if (!multiOptionsTextView.getText().toString().equals(displayString)) {
                multiOptionsTextView.setText(displayString);
                scoreSheetActivity.startEditMode();
            }
        };

        // The observer is bound to the activity's lifecycle and is removed when the activity is
        // destroyed.
        currentTableRowModel.getGetterMethod().apply(currentPlayerResultsViewModel).observe(scoreSheetActivity, observer);

        // For editable columns this setText passes through the watcher. If it changes the shown
        // text, the mapped number is written back into the LiveData and edit mode starts. An unset
        // or unknown value can therefore be replaced by the default's number here.
        multiOptionsTextView.setText(getDisplayString(currentTableRowModel.getGetterMethod().apply(currentPlayerResultsViewModel).getValue(), currentPlayerResultsViewModel));
    }

    /**
     * Maps a stored number string to its display text. Anything that is not a value in the map
     * falls back to the default's text. Example: for values -1 to 4 with no default, "7", "null"
     * or null all show the text of -1.
     */
    private String getDisplayString(String newValue, T resultViewModel) {

        Integer defaultValue = playerSpecificDefaultValueProvider.apply(resultViewModel);

        String displayString;

        if(defaultValue == null) {
            defaultValue = playerSpecificMapProvider.apply(resultViewModel).values().stream().min(Comparator.comparingInt(o -> o)).orElse(null);
        }

        // parseInt throws on null or non-numeric input, and the catch treats that like an unknown
        // number.
        try {
            displayString = playerSpecificMapProvider.apply(resultViewModel).getKey(Integer.parseInt(newValue));

            if (displayString == null) {
                displayString = playerSpecificMapProvider.apply(resultViewModel).getKey(defaultValue);
            }
        } catch (Exception e) {
            displayString = playerSpecificMapProvider.apply(resultViewModel).getKey(defaultValue);
        }

        return displayString;
    }

    private void showOptionsSelector(TableRowModel<T, String> currentTableRowModel, TextView multiOptionsTextView, String currentTitle, T currentPlayerResultsViewModel) {
        // The row's first child must be an ImageView, otherwise this cast throws
        // ClassCastException.
        imageView = (ImageView) currentTableRowModel.getTableRow().getChildAt(0);
        textView = multiOptionsTextView;

        // The map is fetched from the provider again on every click.
        MultiOptionFragment multiOptionFragment = MultiOptionFragment.newInstance(playerSpecificMapProvider.apply(currentPlayerResultsViewModel), currentTitle, this, showAnzahlLabel);

        multiOptionFragment.show(scoreSheetActivity.getSupportFragmentManager(), MUTLI_OPTION_DIALOG_KEY);
    }

    /**
     * Turns a chosen display text back into its number and stores it as a string in the row's
     * LiveData.
     */
    private static class ComplexTableRowTextWatcher<T extends BasePlayerResultsViewModel> implements TextWatcher {

        private final TextView textView;
        private final TableRowModel<T, String> tableRowModel;
        private final T playerResultsViewModel;
        private final BidiMap<String, Integer> displayTextPointsMap;
        private final BaseScoreSheetActivity scoreSheetActivity;

        private String oldValue;

        ComplexTableRowTextWatcher(TextView textView, TableRowModel<T, String> tableRowModel, T playerResultsViewModel, BidiMap<String, Integer> displayTextPointsMap, BaseScoreSheetActivity scoreSheetActivity) {
            this.textView = textView;
            this.tableRowModel = tableRowModel;
            this.playerResultsViewModel = playerResultsViewModel;
            this.displayTextPointsMap = displayTextPointsMap;
            this.scoreSheetActivity = scoreSheetActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before the edit, compared in afterTextChanged.
            oldValue = String.format("%s", this.textView.getText());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newValue = String.format("%s", s);

            // Setting the same text again writes nothing and does not start edit mode.
            if (!Objects.equals(oldValue, newValue)) {
                // Example: "4-5" with the sheep map stores "2". A text not in the map stores
                // "null", which getDisplayString later shows as the default.
                this.tableRowModel.getGetterMethod().apply(this.playerResultsViewModel).setValue(String.valueOf(displayTextPointsMap.get(newValue)));
                scoreSheetActivity.startEditMode();
            }

        }
    }

    /**
     * Bundles the five arguments shared by all subclasses. Lombok adds the getters and a
     * constructor that takes the fields in declaration order.
     */
    @EqualsAndHashCode
    @ToString
    @RequiredArgsConstructor
    public static class MultiOptionsInitModel<T extends BasePlayerResultsViewModel> {

        @Getter
        private final BaseScoreSheetActivity scoreSheetActivity;
        @Getter
        private final List<T> playerResultsViewModelList;
        @Getter
        private final int numberOfUneditableColumns;
        @Getter
        private final TextViewHelper<T, BaseScoreSheetActivity> textViewHelper;
        @Getter
        private final TableRowModel<T, String> spielerNamenRowModel;
    }
}
