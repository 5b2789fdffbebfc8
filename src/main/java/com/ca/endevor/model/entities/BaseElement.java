package com.ca.endevor.model.entities;

/**
 * An element that exists on the server.
 */
public class BaseElement {

    private final String name;
    private final String typeName;

    /**
     * @param name - element name
     * @param typeName - name of the element's type
     */
    public BaseElement(String name, String typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    /**
     * @return element name
     */
    public String getName() {
        return name;
    }

    /**
     * @return name of the element's type
     */
    public String getTypeName() {
        return typeName;
    }
}
