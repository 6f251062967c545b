/*
 * Extends the base results model with one LiveData string per scoring category (fields, grain,
 * vegetables, pastures, stables, animals, rooms, family, cards, unused fields, begging cards, ill
 * family members) and a flag for an expansion. Every holder is final and created in the
 * constructor, so unlike the base class fields none is ever null, but each starts without a value.
 * Lombok @Data supplies the getters and equality. The explicit setters write into the existing
 * holders instead of replacing them, so observers attached through a getter keep receiving
 * updates.
 */
package de.pelsaza.spiele.viewmodels;

import androidx.lifecycle.MutableLiveData;

import lombok.Data;

/**
 * Lombok's callSuper defaults to false, so the generated equals, hashCode and toString use only
 * the fields declared here, not the ids, sum or placement from the base class.
 */
@Data
public class PlayerResultsViewModel extends BasePlayerResultsViewModel {

    /**
     * Lombok generates no setter for a final field, so each of these gets a hand-written setter
     * below.
     */
    private final MutableLiveData<String> plowedFields;
    private final MutableLiveData<String> grain;
    private final MutableLiveData<String> vegetable;
    private final MutableLiveData<String> fencedPastures;
    private final MutableLiveData<String> fencedStables;
    private final MutableLiveData<String> sheep;
    private final MutableLiveData<String> wildBoar;
    private final MutableLiveData<String> cattle;
    private final MutableLiveData<String> horses;
    private final MutableLiveData<String> clayRooms;
    private final MutableLiveData<String> stoneRooms;
    private final MutableLiveData<String> familyMembers;
    private final MutableLiveData<String> cardPoints;
    private final MutableLiveData<String> bonusCards;
    private final MutableLiveData<String> unusedFields;
    private final MutableLiveData<String> beggingCards;
    private final MutableLiveData<String> illFamilyMembers;
    /**
     * A plain boolean, not LiveData, so changes to it cannot be observed. Lombok names its getter
     * isMoorbauernExpansionUsed.
     */
    private boolean isMoorbauernExpansionUsed;

    public PlayerResultsViewModel() {
        this.plowedFields = new MutableLiveData<>();
        this.grain = new MutableLiveData<>();
        this.vegetable = new MutableLiveData<>();
        this.fencedPastures = new MutableLiveData<>();
        this.fencedStables = new MutableLiveData<>();
        this.sheep = new MutableLiveData<>();
        this.wildBoar = new MutableLiveData<>();
        this.cattle = new MutableLiveData<>();
        this.horses = new MutableLiveData<>();
        this.clayRooms = new MutableLiveData<>();
        this.stoneRooms = new MutableLiveData<>();
        this.familyMembers = new MutableLiveData<>();
        this.cardPoints = new MutableLiveData<>();
        this.bonusCards = new MutableLiveData<>();
        this.unusedFields = new MutableLiveData<>();
        this.beggingCards = new MutableLiveData<>();
        this.illFamilyMembers = new MutableLiveData<>();
    }

    /**
     * Like every setter here, this calls setValue, which LiveData requires on the main thread.
     * Passing null leaves the holder with a null value.
     */
    public void setPlowedFields(final String plowedFields) {
        this.plowedFields.setValue(plowedFields);
    }

    public void setGrain(final String grain) {
        this.grain.setValue(grain);
    }

    public void setVegetable(final String vegetable) {
        this.vegetable.setValue(vegetable);
    }

    public void setFencedPastures(final String fencedPastures) {
        this.fencedPastures.setValue(fencedPastures);
    }

    public void setFencedStables(final String fencedStables) {
        this.fencedStables.setValue(fencedStables);
    }

    public void setSheep(final String sheep) {
        this.sheep.setValue(sheep);
    }

    public void setWildBoar(final String wildBoar) {
        this.wildBoar.setValue(wildBoar);
    }

    public void setCattle(final String cattle) {
        this.cattle.setValue(cattle);
    }

    public void setHorses(final String horses) {
        this.horses.setValue(horses);
    }

    public void setClayRooms(final String clayRooms) {
        this.clayRooms.setValue(clayRooms);
    }

    public void setStoneRooms(final String stoneRooms) {
        this.stoneRooms.setValue(stoneRooms);
    }

    public void setFamilyMembers(final String familyMembers) {
        this.familyMembers.setValue(familyMembers);
    }

    public void setCardPoints(final String cardPoints) {
        this.cardPoints.setValue(cardPoints);
    }

    public void setBonusCards(final String bonusCards) {
        this.bonusCards.setValue(bonusCards);
    }

    public void setUnusedFields(final String unusedFields) {
        this.unusedFields.setValue(unusedFields);
    }

    public void setBeggingCards(final String beggingCards) {
        this.beggingCards.setValue(beggingCards);
    }

    public void setIllFamilyMembers(final String illFamilyMembers) {
        this.illFamilyMembers.setValue(illFamilyMembers);
    }

    /**
     * Lombok would derive this same setter name by dropping the "is" prefix from the field.
     * Because the method already exists, Lombok generates none of its own.
     */
    public void setMoorbauernExpansionUsed(final boolean moorbauernExpansionUsed) {
        this.isMoorbauernExpansionUsed = moorbauernExpansionUsed;
    }
}
