/*
 * Adds one info handler per score row on top of the general ones. Each public method takes the
 * tapped view, picks a row's title and description string resources and passes them to
 * showRowDescription, which shows them in an info box with the view's icon. The methods hold no
 * state and differ only in the resource pair they pass.
 */
package de.pelsaza.spiele.activity.scoresheet;

import android.view.View;

import de.pelsaza.spiele.R;

public class RowDescriptionsActivity extends AbstractRowDescriptionsActivity {

    /**
     * Each handler has the public void method(View) shape, and the view must be an ImageView or
     * null because its drawable becomes the box's image.
     */
    public void plowedFieldsDescription(View view) {
        showRowDescription(getString(R.string.plowed_fields_description), getString(R.string.plowed_fields_title), view);
    }

    public void grainDescription(View view) {
        showRowDescription(getString(R.string.grain_description), getString(R.string.grain_title), view);
    }

    public void vegetableDescription(View view) {
        showRowDescription(getString(R.string.vegetable_description), getString(R.string.vegetable_title), view);
    }

    public void fencedPasturesDescription(View view) {
        showRowDescription(getString(R.string.fenced_pastures_description), getString(R.string.fenced_pastures_title), view);
    }

    public void fencedStablesDescription(View view) {
        showRowDescription(getString(R.string.fenced_stables_description), getString(R.string.fenced_stables_title), view);
    }

    /**
     * The animal rows (sheep, wild boar, cattle, horses) each have their own pair of resources.
     */
    public void sheepDescription(View view) {
        showRowDescription(getString(R.string.sheep_description), getString(R.string.sheep_title), view);
    }

    public void wildBoarDescription(View view) {
        showRowDescription(getString(R.string.wild_boar_description), getString(R.string.wild_boar_title), view);
    }

    public void cattleDescription(View view) {
        showRowDescription(getString(R.string.cattle_description), getString(R.string.cattle_title), view);
    }

    public void horsesDescription(View view) {
        showRowDescription(getString(R.string.horses_description), getString(R.string.horses_title), view);
    }

    public void clayRoomsDescription(View view) {
        showRowDescription(getString(R.string.clay_rooms_description), getString(R.string.clay_rooms_title), view);
    }

    public void stoneRoomsDescription(View view) {
        showRowDescription(getString(R.string.stone_rooms_description), getString(R.string.stone_rooms_title), view);
    }

    /**
     * Each method passes the description first and the title second, in the order
     * showRowDescription expects.
     */
    public void familyMembersDescription(View view) {
        showRowDescription(getString(R.string.family_members_description), getString(R.string.family_members_title), view);
    }

    /**
     * This handler uses the family_members_in_bed resources, not ones named after the method.
     */
    public void illFamilyMembersDescription(View view) {
        showRowDescription(getString(R.string.family_members_in_bed_description), getString(R.string.family_members_in_bed_title), view);
    }

    public void cardPointsDescription(View view) {
        showRowDescription(getString(R.string.card_points_description), getString(R.string.card_points_title), view);
    }

    public void bonusCardsDescription(View view) {
        showRowDescription(getString(R.string.bonus_cards_description), getString(R.string.bonus_cards_title), view);
    }

    public void unusedFieldsDescription(View view) {
        showRowDescription(getString(R.string.unused_fields_description), getString(R.string.unused_fields_title), view);
    }
    /**
     * The last handler follows the same pattern; a new row needs only another method with its own
     * resource pair.
     */
    public void beggingCardsDescription(View view) {
        showRowDescription(getString(R.string.begging_cards_description), getString(R.string.begging_cards_title), view);
    }
}
