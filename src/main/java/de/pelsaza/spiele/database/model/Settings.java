/*
 * Holds an id and a hint-dialogue flag as a Lombok data object.
 */
package de.pelsaza.spiele.database.model;

import lombok.Data;

@Data
public class Settings {
    private int settingsId;
    private boolean showHintDialogue;
}
