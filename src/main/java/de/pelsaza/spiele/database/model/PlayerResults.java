/*
 * Carries one player's scoring values as a Lombok data object with generated getters, setters,
 * equals, hashCode and toString; every category is held as a String.
 */
package de.pelsaza.spiele.database.model;

import lombok.Data;

@Data
public class PlayerResults implements BasePlayerResults {
    private int playerResultsId;
    private String summe;
    private String plowedFields;
    private String grain;
    private String vegetable;
    private String fencedPastures;
    private String fencedStables;
    private String sheep;
    private String wildBoar;
    private String cattle;
    private String horses;
    private String clayRooms;
    private String stoneRooms;
    private String familyMembers;
    private String cardPoints;
    private String bonusCards;
    private String unusedFields;
    private String beggingCards;
    private String illFamilyMembers;
    /**
     * Lombok names these accessors isMoorbauernExpansionUsed and setMoorbauernExpansionUsed,
     * leaving the is prefix off the setter.
     */
    private boolean isMoorbauernExpansionUsed;
}
