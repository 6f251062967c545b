package de.pelsaza.spiele.activity.general;

/**
 * Base activity for activities responsible for reading player information - e.g. for match creation or for statistics
 */
public abstract class AbstractPlayerReaderActitivity extends BaseActivity {
    /**
     * Reads all players and displays them in a specific layout. The implementation of this method is very specific to the layout, therefore this method has to be overridden.
     */
    public abstract void readPlayerList();
}
