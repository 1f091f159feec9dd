/*
 * Picks display text by priority: primary first, then secondary, each only if non-empty.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import com.lansano.otpublishers.headless.Internal.OTStringUtils;

public final class TextFallbackResolver {

    public final int variant;

    public TextFallbackResolver(int variant) {
        this.variant = variant;
    }

    public final String resolveText(String primaryText, String secondaryText, String changedText, String initialText) {
        if (!OTStringUtils.isNullOrEmpty(primaryText)) {
            return primaryText;
        }

        if (!OTStringUtils.isNullOrEmpty(secondaryText)) {
            return secondaryText;
        }

        // Variant 11 falls back to initialText, any other variant to changedText. For example,
        // with both earlier texts empty, neither fallback is checked for emptiness.
        if (variant == 11) {
            return initialText;
        }

        // Otherwise fall back to the changed text
        return changedText;
    }
}
