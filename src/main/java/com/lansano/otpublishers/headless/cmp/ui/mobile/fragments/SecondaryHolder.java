/*
 * Wraps one ContentModel in a public final field, assigned once by the constructor.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments;

public final class SecondaryHolder {

    public final ContentModel content;

    public SecondaryHolder(ContentModel content) {
        this.content = content;
    }
}
