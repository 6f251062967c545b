/*
 * Lombok data holder pairing a label id with a whole-number point value.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class LabelPointModel {
    private int labelId;
    private int points;
}
