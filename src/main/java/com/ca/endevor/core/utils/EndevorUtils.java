package com.ca.endevor.core.utils;

import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Rules of the SCM server that the client checks before it sends a request.
 */
public final class EndevorUtils {

    /** Longest element name the server takes */
    private static final int MAX_NAME_LENGTH = 255;
    /** Characters allowed in an element name beside letters and digits */
    private static final String NATIONAL_CHARACTERS = "@#$"; //$NON-NLS-1$

    private EndevorUtils() {
    }

    /**
     * Checks an element name: at most 255 characters, only letters, digits and <code>@ # $</code>.
     * An empty name is left to the caller.
     * <br>
     * @param name - element name
     * @return text saying what is wrong, or null for a valid name
     */
    public static String validateElementName(String name) {
        if (name.length() > MAX_NAME_LENGTH) {
            return NLS.bind(Messages.EndevorUtils_NameTooLong, MAX_NAME_LENGTH);
        }
        for (char c : name.toCharArray()) {
            if (!(c < 128 && Character.isLetterOrDigit(c)) && NATIONAL_CHARACTERS.indexOf(c) < 0) {
                return NLS.bind(Messages.EndevorUtils_InvalidCharacter, c);
            }
        }
        return null;
    }

    /**
     * Adds the names of a type's processor groups to a list.
     * <br>
     * @param type - type that holds the processor groups
     * @param names - list to add to
     * @param withEmpty - if <code>true</code>, an empty entry comes first
     */
    public static void fillListWithProcGrpNames(Type type, List<String> names, boolean withEmpty) {
        if (withEmpty) {
            names.add(""); //$NON-NLS-1$
        }
        for (ProcessorGroup group : type.getProcessorGroups()) {
            names.add(group.getName());
        }
    }
}
