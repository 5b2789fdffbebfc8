package com.ca.endevor.model.entities;

import java.util.List;
import java.util.function.Predicate;

/**
 * An element type of a location on the server, with the file extension of its sources and
 * its processor groups.
 */
public class Type {

    private final String name;
    private final String extension;
    private final List<ProcessorGroup> processorGroups;

    /**
     * @param name - type name
     * @param extension - file extension of its sources
     * @param processorGroups - its processor groups
     */
    public Type(String name, String extension, List<ProcessorGroup> processorGroups) {
        this.name = name;
        this.extension = extension;
        this.processorGroups = processorGroups;
    }

    /**
     * @return type name
     */
    public String getName() {
        return name;
    }

    /**
     * @return processor groups of the type
     */
    public List<ProcessorGroup> getProcessorGroups() {
        return processorGroups;
    }

    /**
     * @param groupName - name of a processor group
     * @return the processor group of that name, or null
     */
    public ProcessorGroup getProcessorGroupByName(String groupName) {
        for (ProcessorGroup group : processorGroups) {
            if (group.getName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }

    /**
     * @param typeName - exact type name
     * @param types - types to search, may be null
     * @return the type of that name, or null
     */
    public static Type getTypeBaseOnName(String typeName, List<Type> types) {
        return find(types, type -> type.name.equals(typeName));
    }

    /**
     * @param fileExtension - file extension, in any case
     * @param types - types to search, may be null
     * @return the first type with that extension, or null
     */
    public static Type getTypeBaseOnExtension(String fileExtension, List<Type> types) {
        return find(types, type -> type.extension.equalsIgnoreCase(fileExtension));
    }

    private static Type find(List<Type> types, Predicate<Type> matches) {
        if (types != null) {
            for (Type type : types) {
                if (matches.test(type)) {
                    return type;
                }
            }
        }
        return null;
    }
}
