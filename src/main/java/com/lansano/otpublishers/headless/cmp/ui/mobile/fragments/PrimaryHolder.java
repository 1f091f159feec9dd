/*
 * Holds one ContentModel in a public final field, assigned once by the constructor.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments;

public final class PrimaryHolder {

    public final ContentModel content;

    public PrimaryHolder(ContentModel content) {
        this.content = content;
    }
}
