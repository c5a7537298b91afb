/*
 * Wraps a view for ad layout and is built through a fluent Builder that collects size, margins and
 * padding. The AdContainer constructor reads each builder value through the Builder's static
 * getters but stores only the view, so getContainerView is the only state a built container
 * exposes.
 */
package app.ads.model;

import android.view.View;

import java.util.Collections;

public class AdContainer {
    public View containerView;

    public AdContainer(Builder builder) {
        Builder.getWidth(builder);
        Builder.getHeight(builder);
        Builder.getLeftMargin(builder);
        Builder.getTopMargin(builder);
        Builder.getRightMargin(builder);
        Builder.getBottomMargin(builder);
        Builder.getPadding(builder);
        containerView = Builder.getView(builder);
        Builder.getFlags(builder);
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * Each setter assigns one field and returns the same builder so calls can be chained. There is
     * no height setter, so height stays at 0 unless the public field is assigned directly.
     */
    public static final class Builder {
        public int width;
        public int height;
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int padding;
        /**
         * This field is final and set to 0 in the constructor, so getFlags returns 0 for every
         * builder.
         */
        public final int flags;
        public View view;

        public Builder(View view) {
            Collections.emptyMap();
            flags = 0;
            this.view = view;
        }

        /**
         * Each call makes a new AdContainer, and every container built from this builder shares
         * the same view reference.
         */
        public final AdContainer build() {
            return new AdContainer(this);
        }

        public final Builder setBottomMargin(int i) {
            bottomMargin = i;
            return this;
        }

        public final Builder setLeftMargin(int i) {
            leftMargin = i;
            return this;
        }

        public final Builder setPadding(int i) {
            padding = i;
            return this;
        }

        public final Builder setRightMargin(int i) {
            rightMargin = i;
            return this;
        }

        public final Builder setTopMargin(int i) {
            topMargin = i;
            return this;
        }

        public final Builder setWidth(int i) {
            width = i;
            return this;
        }

        /**
         * These static accessors take the builder as an argument, and the AdContainer constructor
         * reads every field through them.
         */
        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getLeftMargin(Builder builder) {
            return builder.leftMargin;
        }

        public static int getTopMargin(Builder builder) {
            return builder.topMargin;
        }

        public static int getRightMargin(Builder builder) {
            return builder.rightMargin;
        }

        public static int getBottomMargin(Builder builder) {
            return builder.bottomMargin;
        }

        public static int getPadding(Builder builder) {
            return builder.padding;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

    }
}
