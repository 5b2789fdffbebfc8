package com.ca.endevor.core.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the helpers, bound by NLS to the keys of the same name in the bundle.
 */
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ca.endevor.core.utils.messages"; //$NON-NLS-1$

    public static String EndevorUtils_NameTooLong;
    public static String EndevorUtils_InvalidCharacter;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
