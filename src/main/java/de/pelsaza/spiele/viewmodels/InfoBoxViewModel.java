/*
 * Carries the content of an info box: a title, a description, an optional image, a flag for
 * whether a web view is needed, and an extra action to run on dismiss. Lombok @Data generates the
 * accessors and equality, and the nested builder fills one instance through those setters.
 */
package de.pelsaza.spiele.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.ViewModel;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InfoBoxViewModel extends ViewModel {

    private String title;

    private String description;

    private boolean isWebviewNeeded;

    private Drawable imageDrawable;

    private Runnable additionalDismissAction;

    /**
     * This constructor is private, so outside code sets title and description only through the
     * builder, or gets an empty instance from the no-args constructor.
     */
    private InfoBoxViewModel(final String title, final String description) {
        this.title = title;
        this.description = description;
    }

    public static class InfoBoxBuilder {

        /**
         * Created once in the builder's constructor; each chained call mutates this instance.
         */
        private final InfoBoxViewModel infoBoxViewModel;

        public InfoBoxBuilder(final String title, final String description) {
            this.infoBoxViewModel = new InfoBoxViewModel(title, description);
        }

        public static InfoBoxBuilder builder(final String title, final String description) {
            return new InfoBoxBuilder(title, description);
        }

        public InfoBoxBuilder isWebviewNeeded(final boolean isWebviewNeeded) {
            this.infoBoxViewModel.setWebviewNeeded(isWebviewNeeded);
            return this;
        }

        public InfoBoxBuilder imageDrawable(final Drawable imageDrawable) {
            this.infoBoxViewModel.setImageDrawable(imageDrawable);
            return this;
        }

        public InfoBoxBuilder additionalDismissAction(final Runnable additionalDismissAction) {
            this.infoBoxViewModel.setAdditionalDismissAction(additionalDismissAction);
            return this;
        }
        /**
         * Returns the same instance on every call, so builder calls made after build still change
         * the returned object.
         */
        public InfoBoxViewModel build() {
            return this.infoBoxViewModel;
        }

    }
}
