package com.ca.endevor.model;

import com.ca.endevor.model.entities.BaseElement;

import java.util.List;

/**
 * A project: a location on the server (environment, entry stage, system and subsystem) reached
 * through a connection.
 */
public class Project {

    private final String name;
    private final Connection connection;
    private final String environmentName;
    private final String entryStage;
    private final String systemName;
    private final String subsystemName;
    /** Elements of the location, asked from the server on the first lookup */
    private List<BaseElement> elements;

    /**
     * @param name - project name
     * @param connection - connection to the server
     * @param environmentName - environment
     * @param entryStage - entry stage
     * @param systemName - system
     * @param subsystemName - subsystem
     */
    public Project(String name, Connection connection, String environmentName, String entryStage,
            String systemName, String subsystemName) {
        this.name = name;
        this.connection = connection;
        this.environmentName = environmentName;
        this.entryStage = entryStage;
        this.systemName = systemName;
        this.subsystemName = subsystemName;
    }

    /**
     * Finds an element of the project's location on the server.
     * <br>
     * @param elementName - element name
     * @param typeName - type name
     * @return the element, or null when the location has none of that name and type
     */
    public BaseElement findElementInProject(String elementName, String typeName) {
        if (elements == null) {
            elements = connection.loadElements(environmentName, entryStage, systemName, subsystemName);
        }
        for (BaseElement element : elements) {
            if (element.getName().equals(elementName) && element.getTypeName().equals(typeName)) {
                return element;
            }
        }
        return null;
    }

    /**
     * @return project name
     */
    public String getName() {
        return name;
    }

    /**
     * @return connection to the server
     */
    public Connection getConnectionObject() {
        return connection;
    }

    /**
     * @return environment
     */
    public String getEnvironmentName() {
        return environmentName;
    }

    /**
     * @return entry stage
     */
    public String getEntryStage() {
        return entryStage;
    }

    /**
     * @return system
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * @return subsystem
     */
    public String getSubsystemName() {
        return subsystemName;
    }
}
