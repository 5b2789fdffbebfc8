package com.ca.endevor.model.entities;

/**
 * A processor group of a type: the processors that build its elements.
 */
public class ProcessorGroup {

    private final String name;

    /**
     * @param name - name of the processor group
     */
    public ProcessorGroup(String name) {
        this.name = name;
    }

    /**
     * @return name of the processor group
     */
    public String getName() {
        return name;
    }
}
