/*
 * Holds one player's result for a match. Database ids are kept as plain ints, while placement,
 * sum, tie-breaker and name are LiveData strings that views can observe. checkAndInitialize
 * creates each LiveData the first time a getter or setter touches it, and the field keeps that
 * instance, so observers and later writes share it. The getters seed sum and placement with
 * defaults, but the setters create an empty holder, so whichever is called first decides whether a
 * default was ever set.
 */
package de.pelsaza.spiele.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

public abstract class BasePlayerResultsViewModel extends ViewModel {

    private int playerResultsId;
    private int playerId;
    private int participantId;
    /**
     * Null until a getter or setter first touches it. equals and hashCode read these fields
     * directly and can see null, while toString goes through the getters.
     */
    private MutableLiveData<String> platzierung;
    private MutableLiveData<String> summe;
    private MutableLiveData<String> tieBreaker;
    private MutableLiveData<String> playerName;
    public static final String INITIAL_PLATZIERUNGS_VALUE = "Solo";

    // Returns the given LiveData, or a new one holding the initial value if it does not exist yet
    protected static <T> MutableLiveData<T> checkAndInitialize(final MutableLiveData<T> mutableLiveData,
                                                               final T initialValue) {
        if (mutableLiveData == null) {
            final MutableLiveData<T> newLiveData = new MutableLiveData<>();
            newLiveData.setValue(initialValue);
            return newLiveData;
        }
        return mutableLiveData;
    }

    /**
     * This variant has no seed value, so a newly created holder returns null from getValue until
     * setValue is called.
     */
    protected static <T> MutableLiveData<T> checkAndInitialize(final MutableLiveData<T> mutableLiveData) {
        if (mutableLiveData == null)
            return new MutableLiveData<>();
        return mutableLiveData;
    }

    /**
     * Assigning the result back to the field makes the first call create the holder, and every
     * later call returns that same instance. A fresh holder starts at "0".
     */
    public MutableLiveData<String> getSumme() {
        return this.summe = checkAndInitialize(summe, "0");
    }

    public MutableLiveData<String> getPlatzierung() {
        return this.platzierung = checkAndInitialize(platzierung, INITIAL_PLATZIERUNGS_VALUE);
    }

    /**
     * Unlike sum and placement, the tie-breaker starts with no value.
     */
    public MutableLiveData<String> getTieBreaker() {
        return this.tieBreaker = checkAndInitialize(tieBreaker);
    }

    public MutableLiveData<String> getPlayerName() {
        return playerName = checkAndInitialize(playerName);
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(final int playerId) {
        this.playerId = playerId;
    }

    public int getPlayerResultsId() {
        return playerResultsId;
    }

    public void setPlayerResultsId(final int playerResultsId) {
        this.playerResultsId = playerResultsId;
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(final int participantId) {
        this.participantId = participantId;
    }

    public void setPlayerName(final String name) {
        this.playerName = checkAndInitialize(playerName);
        this.playerName.setValue(name);
    }

    public void setTieBreaker(final String tieBreaker) {
        this.tieBreaker = checkAndInitialize(this.tieBreaker);
        this.tieBreaker.setValue(tieBreaker);
    }

    public void setPlatzierung(final String platzierung) {
        this.platzierung = checkAndInitialize(this.platzierung);
        this.platzierung.setValue(platzierung);
    }

    /**
     * If nothing has read the sum yet, this creates the holder without the "0" default and then
     * overwrites its value. LiveData requires setValue to run on the main thread.
     */
    public void setSumme(final String summe) {
        this.summe = checkAndInitialize(this.summe);
        this.summe.setValue(summe);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly, so a base instance never equals a subclass instance,
        // even with equal ids.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BasePlayerResultsViewModel that = (BasePlayerResultsViewModel) o;
        // The LiveData fields are compared as objects through Objects.equals, so two fields that
        // are both still null count as equal. playerName takes no part in equality or hashing.
        return playerResultsId == that.playerResultsId && playerId == that.playerId
                && participantId == that.participantId && Objects.equals(platzierung, that.platzierung)
                && Objects.equals(summe, that.summe) && Objects.equals(tieBreaker, that.tieBreaker);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerResultsId, playerId, participantId, platzierung, summe, tieBreaker);
    }

    @Override
    public String toString() {
        // Going through the getters creates any missing LiveData as a side effect. Printing an
        // untouched instance therefore shows placement "Solo", sum "0" and tie-breaker null.
        return "BasePlayerResultsViewModel{" +
                "playerResultsId=" + playerResultsId +
                ", playerId=" + playerId +
                ", participantId=" + participantId +
                ", platzierung=" + getPlatzierung().getValue() +
                ", summe=" + getSumme().getValue() +
                ", tieBreaker=" + getTieBreaker().getValue() +
                "}";
    }
}
