/*
 * Shows players as a grid of selectable buttons, three per row, and keeps the current choice in
 * one list shared with every button. The constructor inflates the layout, takes its parts by child
 * position and reads the styled attributes. It then starts RenderPlayerButtonsTask, which reads
 * players in doInBackground and rebuilds the grid in onPostExecute. Each player button adds itself
 * to or removes itself from the shared list. An extra observer per button shows or hides the
 * nothing-selected hint. isRenderingFinished turns false at the start of each rebuild and true
 * only after all buttons are placed.
 */
package de.pelsaza.spiele.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.AbstractPlayerReaderActitivity;
import de.pelsaza.spiele.activity.playerselection.AddPlayerListener;
import de.pelsaza.spiele.database.asyncTasks.ReadPlayerListTask;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSelectionView extends LinearLayout {
    private static final String TAG = PlayerSelectionView.class.getName();
    public static final String ALL_PLAYERS_RESOURCE_NAME = "ALL_PLAYERS";
    /**
     * Shared by reference with every SelectablePlayerButton of the latest render. readPlayerList
     * swaps in a new list, while setSelectedPlayerList refills this one in place.
     */
    private ArrayList<Player> selectedPlayerList = new ArrayList<>();
    private LinearLayout playersSelectionContainer;
    private TextView noPlayerSelectedMessage;
    private TextView noPlayerEntered;
    private Button continueButton;
    private Player firstPositionPlayer;
    /**
     * Read from XML in the constructor; the setters may change three of them later.
     * RenderPlayerButtonsTask reads them only when it finishes, not when it starts.
     */
    private boolean showContinueButton, showFirstPositionButton, showAddPlayersButton, showNoPlayerSelectedMessage;
    /**
     * Defaults to R.integer.max_number_of_players; in this class it is used only in the hint and
     * dialog texts.
     */
    private final int maxNumberOfPlayers;
    /**
     * Multiplier on the button width fraction; 1 leaves the default width.
     */
    private final float totalWidthScaling;
    /**
     * Entries are added on each render, keyed by Player, and never removed here.
     */
    public final Map<Player, SelectablePlayerButton> playerPlayerButtonRelation = new HashMap<>();

    /**
     * Starts false through the instance initializer, so getValue does not return null before the
     * first render.
     */
    public final MutableLiveData<Boolean> isRenderingFinished = new MutableLiveData<Boolean>() {{
        setValue(false);
    }};

    public void setContinueButton(Button continueButton) {
        this.continueButton = continueButton;
    }

    public void setFirstPositionPlayer(Player firstPositionPlayer) {
        this.firstPositionPlayer = firstPositionPlayer;
    }

    public void setNoPlayerEntered(TextView noPlayerEntered) {
        this.noPlayerEntered = noPlayerEntered;
    }

    public void setNoPlayerSelectedMessage(TextView noPlayerSelectedMessage) {
        this.noPlayerSelectedMessage = noPlayerSelectedMessage;
    }

    public void setPlayersSelectionContainer(LinearLayout playersSelectionContainer) {
        this.playersSelectionContainer = playersSelectionContainer;
    }

    public void setShowAddPlayersButton(boolean showAddPlayersButton) {
        this.showAddPlayersButton = showAddPlayersButton;
    }

    public void setShowContinueButton(boolean showContinueButton) {
        this.showContinueButton = showContinueButton;
    }

    public void setShowFirstPositionButton(boolean showFirstPositionButton) {
        this.showFirstPositionButton = showFirstPositionButton;
    }

    public boolean isShowNoPlayerSelectedMessage() {
        return showNoPlayerSelectedMessage;
    }

    /**
     * Order matters. init must run first, because setText and the later calls dereference the
     * child views it assigns. readPlayerList runs last, so the render task starts only after all
     * attributes are in place.
     */
    public PlayerSelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PlayerSelectionView, 0, 0);

        try {
            setText(continueButton, typedArray, R.styleable.PlayerSelectionView_continueButtonText, R.string.neues_spiel_button);
            setText(noPlayerEntered, typedArray, R.styleable.PlayerSelectionView_noPlayerEnteredText, R.string.add_new_players_description);

            maxNumberOfPlayers = typedArray.getInt(R.styleable.PlayerSelectionView_maxNumberOfPlayers, context.getResources().getInteger(R.integer.max_number_of_players));
            // Fills the start-game hint with the minimum from resources and the resolved maximum,
            // so the maximum must be read before this line.
            noPlayerSelectedMessage.setText(String.format(context.getString(R.string.start_game_description), context.getResources().getInteger(R.integer.min_number_of_players), maxNumberOfPlayers));

            String firstPositionName = typedArray.getString(R.styleable.PlayerSelectionView_firstPositionName);
            // getString gives null when the attribute is absent; getResourceId then falls back to
            // R.string.all_players.
            if (firstPositionName == null) {
                firstPositionName = context.getString(typedArray.getResourceId(R.styleable.PlayerSelectionView_firstPositionName, R.string.all_players));
            }
            // Turns the placeholder from init into the first-position entry. Its ALL_PLAYERS_ID
            // makes SelectablePlayerButton use the generic image instead of a resource looked up
            // by name.
            firstPositionPlayer.setPlayerName(firstPositionName);
            firstPositionPlayer.setPlayerId(SelectablePlayerButton.ALL_PLAYERS_ID);
            firstPositionPlayer.setResourceName(ALL_PLAYERS_RESOURCE_NAME);

            // The message and continue button default to shown; the first-position and add buttons
            // stay hidden unless the XML enables them.
            showNoPlayerSelectedMessage = typedArray.getBoolean(R.styleable.PlayerSelectionView_showNoPlayerSelectedMessage, true);
            showContinueButton = typedArray.getBoolean(R.styleable.PlayerSelectionView_showContinueButton, true);
            showFirstPositionButton = typedArray.getBoolean(R.styleable.PlayerSelectionView_showFirstPositionButton, false);
            showAddPlayersButton = typedArray.getBoolean(R.styleable.PlayerSelectionView_showAddPlayersButton, false);

            totalWidthScaling = typedArray.getFloat(R.styleable.PlayerSelectionView_totalWidthScaling, 1f);
        } finally {
            // A TypedArray must be recycled even if reading an attribute throws, hence the
            // finally.
            typedArray.recycle();
        }

        readPlayerList();
    }

    public ArrayList<Player> getSelectedPlayerList() {
        return selectedPlayerList;
    }

    public LinearLayout getPlayersSelectionContainer() {
        return playersSelectionContainer;
    }

    public TextView getNoPlayerSelectedMessage() {
        return noPlayerSelectedMessage;
    }

    public TextView getNoPlayerEntered() {
        return noPlayerEntered;
    }

    public Button getContinueButton() {
        return continueButton;
    }

    public Player getFirstPositionPlayer() {
        return firstPositionPlayer;
    }

    public boolean isShowContinueButton() {
        return showContinueButton;
    }

    public boolean isShowFirstPositionButton() {
        return showFirstPositionButton;
    }

    public boolean isShowAddPlayersButton() {
        return showAddPlayersButton;
    }

    public int getMaxNumberOfPlayers() {
        return maxNumberOfPlayers;
    }

    public float getTotalWidthScaling() {
        return totalWidthScaling;
    }

    public Map<Player, SelectablePlayerButton> getPlayerPlayerButtonRelation() {
        return playerPlayerButtonRelation;
    }

    public MutableLiveData<Boolean> getIsRenderingFinished() {
        return isRenderingFinished;
    }

    /**
     * Starts a full re-render with an empty selection. A new list replaces the field and is handed
     * to the task, so the buttons it creates share that list.
     */
    public void readPlayerList() {
        selectedPlayerList = new ArrayList<>();
        new RenderPlayerButtonsTask(selectedPlayerList).execute(PlayerSelectionView.this);
    }

    /**
     * The inherited readPlayerList(Context) runs in doInBackground, and onPostExecute then reads
     * the inherited playerList to build the grid. selectedPlayers is the list that every created
     * button adds to and removes from.
     */
    private static class RenderPlayerButtonsTask extends ReadPlayerListTask<PlayerSelectionView, PlayerSelectionView> {
        private final List<Player> selectedPlayers;

        public RenderPlayerButtonsTask(List<Player> selectedPlayers) {
            this.selectedPlayers = selectedPlayers;
        }

        @Override
        protected PlayerSelectionView doInBackground(PlayerSelectionView... playerSelectionViews) {
            // Only the first argument is used; both call sites pass the owning view.
            readPlayerList(playerSelectionViews[0].getContext());
            return playerSelectionViews[0];
        }

        @Override
        protected void onPostExecute(PlayerSelectionView playerSelectionView) {
            // Reset first so observers see a false-to-true change on every rebuild, including
            // repeated ones.
            playerSelectionView.getIsRenderingFinished().setValue(false);

            // With no players, the continue button and the selection hint are hidden and the
            // no-player text is shown. Otherwise it is the reverse, with the hint shown only if
            // enabled.
            if(playerList.isEmpty()){
                playerSelectionView.getContinueButton().setVisibility(View.GONE);
                playerSelectionView.getNoPlayerEntered().setVisibility(View.VISIBLE);
                playerSelectionView.getNoPlayerSelectedMessage().setVisibility(View.GONE);
            }else{
                playerSelectionView.getContinueButton().setVisibility(View.VISIBLE);
                playerSelectionView.getNoPlayerEntered().setVisibility(View.GONE);
                if(playerSelectionView.isShowNoPlayerSelectedMessage()) {
                    playerSelectionView.getNoPlayerSelectedMessage().setVisibility(View.VISIBLE);
                }
            }

            // The flags are applied after the branch above, so they override it. For example, with
            // players present but showContinueButton false, the button ends up GONE.
            if(! playerSelectionView.isShowContinueButton()){
                playerSelectionView.getContinueButton().setVisibility(View.GONE);
            }
            if(! playerSelectionView.isShowNoPlayerSelectedMessage()){
                playerSelectionView.getNoPlayerSelectedMessage().setVisibility(View.GONE);
            }


            LinearLayout playerSelectionContainer = playerSelectionView.getPlayersSelectionContainer();
            // Clears the rows of a previous render so repeated calls do not stack buttons.
            playerSelectionContainer.removeAllViews();
            LinearLayout lastLinearLayout = new LinearLayout(playerSelectionView.getContext());
            lastLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            playerSelectionContainer.addView(lastLinearLayout);

            // Rows are created on demand; addNewLine both appends the row to the container and
            // returns it.
            lastLinearLayout = addNewLine(playerSelectionView, playerSelectionContainer);

            // The first-position button takes the first slot of the first row, but only when there
            // are players to select.
            if(playerSelectionView.isShowFirstPositionButton() && ! playerList.isEmpty()) {
                lastLinearLayout.addView(createNewPlayerButton(playerSelectionView.getFirstPositionPlayer(), false, playerSelectionView));
            }
            // one extra iteration for the optional add-player button; three buttons per row
            for (int i = 0; i < playerList.size() + 1; i++) {
                // Example with the first-position and add buttons on and 4 players: row one gets
                // first-position, p0 and p1. At i=2 that row holds 3, so p2 and p3 start row two,
                // and at i=4 the add button joins them. With no players the loop runs once, and
                // only the add button can appear.
                if (lastLinearLayout.getChildCount() == 3) {
                    lastLinearLayout = addNewLine(playerSelectionView, playerSelectionContainer);
                }
                if (i < playerList.size()) {
                    Player player = playerList.get(i);
                    lastLinearLayout.addView(createNewPlayerButton(player, false, playerSelectionView));
                } else {
                    if(playerSelectionView.isShowAddPlayersButton()){
                        lastLinearLayout.addView(createNewPlayerButton(new Player(), true, playerSelectionView));
                    }
                }
            }

            // Signals completion only after every button and its observers exist.
            playerSelectionView.getIsRenderingFinished().setValue(true);
            Log.i(TAG, "Playerlist successfully read.");
        }

        /**
         * Each row spans the container's width and centres its buttons horizontally.
         */
        private LinearLayout addNewLine(PlayerSelectionView playerSelectionView, LinearLayout playerSelectionContainer) {
            LinearLayout layout = new LinearLayout(playerSelectionView.getContext());
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);

            playerSelectionContainer.addView(layout);

            return layout;
        }

        /**
         * Builds either the add-player tile or a SelectablePlayerButton wired to the shared
         * selection; the player argument is not read for the add tile.
         */
        private LinearLayout createNewPlayerButton(Player player, boolean addButton, PlayerSelectionView playerSelectionView) {
            if(addButton){

                LinearLayout parentLayout = new LinearLayout(new ContextThemeWrapper(playerSelectionView.getContext(), R.style.clickable));
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                parentLayout.setGravity(Gravity.CENTER);

                FrameLayout frameLayout = new FrameLayout(playerSelectionView.getContext().getApplicationContext());
                parentLayout.addView(frameLayout);

                ImageButton button = new ImageButton(playerSelectionView.getContext().getApplicationContext());
                button.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Example: a first dimension of 1080 with scaling 1 gives 313 px. Padding is then
                // 1 dp plus 52 px, and the image is 313/3*2 = 208 px because of integer division.
                // The padded tile therefore spans 312 px plus 2 dp.
                int buttonSize = (int) (ScreenUtils.getRotatingScreenDimensions(playerSelectionView.getContext())[0] * SelectablePlayerButton.SCREEN_PART_BUTTON_WIDTH * playerSelectionView.getTotalWidthScaling());
                int padding = ScreenUtils.getDpAsPixels(playerSelectionView.getContext(), 1) + buttonSize / 6;

                frameLayout.setPadding(padding, padding, padding, padding);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((buttonSize / 3 * 2), (buttonSize / 3 * 2));

                button.setImageDrawable(ContextCompat.getDrawable(playerSelectionView.getContext(), R.drawable.ic_add_player));
                button.setBackgroundResource(R.drawable.roundedbutton);
                button.setLayoutParams(frameLayoutParams);
                frameLayout.addView(button);

                // The view's context must be an AbstractPlayerReaderActitivity, or this cast
                // throws ClassCastException. The same listener goes on the image and its wrapper,
                // so both react to taps.
                AddPlayerListener addPlayerListener = new AddPlayerListener((AbstractPlayerReaderActitivity) playerSelectionView.getContext());
                button.setOnClickListener(addPlayerListener);
                parentLayout.setOnClickListener(addPlayerListener);
                return parentLayout;
            }

            SelectablePlayerButton newPlayerButton = new SelectablePlayerButton(playerSelectionView.getContext(), player, selectedPlayers, playerSelectionView.getTotalWidthScaling());
            // The first-position player gets an entry here as well as the real players.
            playerSelectionView.getPlayerPlayerButtonRelation().put(player, newPlayerButton);

            // Registered after the button's own selection listener, so the shared list already
            // reflects the change when this runs.
            newPlayerButton.observeCheckedState(new SelectPlayerObserver(player, playerSelectionView));
            // Restores the state from the list. setValue notifies even for false, so every button
            // refreshes the hint visibility here.
            newPlayerButton.setChecked(selectedPlayers.contains(player));

            return newPlayerButton;
        }

        /**
         * Ignores the new value and decides from the list alone: the hint shows only when nothing
         * is selected and the flag allows it.
         */
        private static class SelectPlayerObserver implements Observer<Boolean> {
            private final Player player;
            private final PlayerSelectionView playerSelectionView;

            public SelectPlayerObserver(Player player, PlayerSelectionView playerSelectionView) {
                this.player = player;
                this.playerSelectionView = playerSelectionView;
            }

            @Override
            public void onChanged(Boolean newValue) {
                if(playerSelectionView.getSelectedPlayerList().isEmpty() && playerSelectionView.isShowNoPlayerSelectedMessage()){
                    playerSelectionView.getNoPlayerSelectedMessage().setVisibility(View.VISIBLE);
                }else{
                    playerSelectionView.getNoPlayerSelectedMessage().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Refills the existing list in place, so the field stays the same object, then re-renders. The
     * new buttons start checked for every player the list contains by equals.
     */
    public void setSelectedPlayerList(List<Player> selectedPlayerList) {
        this.selectedPlayerList.clear();
        this.selectedPlayerList.addAll(selectedPlayerList);

        new RenderPlayerButtonsTask(this.selectedPlayerList).execute(PlayerSelectionView.this);
    }

    /**
     * A literal string attribute wins. Otherwise the referenced resource is used, or defaultResourceId
     * when the attribute is unset.
     */
    private void setText(TextView toSet, TypedArray typedArray, int attributeIndex, int defaultResourceId) {
        String text = typedArray.getString(attributeIndex);
        if (text != null) {
            toSet.setText(text);
        } else {
            toSet.setText(typedArray.getResourceId(attributeIndex, defaultResourceId));
        }
    }

    /**
     * Picks parts by child position. player_selection_view must keep the continue button, the two
     * texts and the ScrollView as children 0 to 3, in that order.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_selection_view, this, true);
        firstPositionPlayer = new Player();
        // The constructor later replaces this id with ALL_PLAYERS_ID.
        firstPositionPlayer.setPlayerId(-1);

        continueButton = (Button) getChildAt(0);
        noPlayerEntered = (TextView) getChildAt(1);
        noPlayerSelectedMessage = (TextView) getChildAt(2);

        ScrollView scrollView = (ScrollView) getChildAt(3);
        playersSelectionContainer = (LinearLayout) scrollView.getChildAt(0);
    }

    /**
     * The message gets the minimum, the maximum and the current selection count, in that order for
     * the format string.
     */
    public void showFalscheSpielerzahlDialog() {
        // findViewById also matches this view itself. This view or a descendant must carry
        // R.id.player_selection_view, otherwise the lookup returns null.
        PlayerSelectionView playerSelectionView = findViewById(R.id.player_selection_view);

        new AlertDialog.Builder(getContext())
                .setMessage(
                        String.format(
                                getContext().getString(R.string.falsche_spieler_anzahl_message_temple),
                                getResources().getInteger(R.integer.min_number_of_players),
                                maxNumberOfPlayers,
                                playerSelectionView.getSelectedPlayerList().size()
                        )
                )
                .setCancelable(true)
                .setNegativeButton(R.string.schliessen_button, null)
                .show();
    }
}
