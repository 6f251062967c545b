/*
 * Maps player image keys of the form PLAYER_IMAGE_<n> to drawable resource ids, found by
 * reflection when the class loads. getByResourceName looks up a stored key and throws for an
 * unknown one. values exposes every pair in discovery order.
 */
package de.pelsaza.spiele.activity.playerselection.model;

import androidx.annotation.DrawableRes;

import de.pelsaza.spiele.R;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class PlayerResourceModel {

    public static final String BASE_NAME = "PLAYER_IMAGE_";
    // collects player_image0, player_image1, ... until the first missing drawable
    private static final LinkedHashMap<String, Integer> PLAYER_MODELS = new LinkedHashMap<String, Integer>(){{
        int i = 0;
        int resId = 0;
        // The search stops at the first missing index. If player_image2 is absent, player_image3
        // is never checked even when it exists.
        while (resId != -1) {
            resId = getResId("player_image" + i);
            if (resId != -1) {
                put(BASE_NAME + i, resId);
            }
            i++;
        }
    }};

    @DrawableRes
    public static int getByResourceName(final String resourceName) {
        final Integer resourceId = PLAYER_MODELS.get(resourceName);

        if (resourceId == null) {
            throw new IllegalArgumentException(String.format(
                    "The resourceName %s you tried to query is not present in this apps version",
                    resourceName));
        }

        return resourceId;
    }

    public static Set<Map.Entry<String, Integer>> values() {
        // Returns the entry set view of the shared static map, in the order the entries were
        // inserted.
        return PLAYER_MODELS.entrySet();
    }

    public static int getResId(String resName) {

        try {
            // Reads the static int field of R.drawable with this name. Any failure, such as no
            // such field, returns -1.
            Field idField = R.drawable.class.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            return -1;
        }
    }
}
