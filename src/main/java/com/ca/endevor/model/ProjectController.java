package com.ca.endevor.model;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the projects of the workspace by name.
 */
public final class ProjectController {

    private static final ProjectController INSTANCE = new ProjectController();

    private final Map<String, Project> projects = new LinkedHashMap<String, Project>();

    private ProjectController() {
    }

    /**
     * @return the one instance
     */
    public static ProjectController getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a project, in place of one of the same name.
     * <br>
     * @param project - project
     */
    public void addProject(Project project) {
        projects.put(project.getName(), project);
    }

    /**
     * @param name - project name
     * @return the project, or null for an unknown name
     */
    public Project getProject(String name) {
        return projects.get(name);
    }

    /**
     * @param sort - if <code>true</code>, the names are sorted
     * @return names of all projects
     */
    public String[] getProjectList(boolean sort) {
        return getProjectList(null, sort);
    }

    /**
     * @param connectionName - name of a connection, or null for all
     * @param sort - if <code>true</code>, the names are sorted
     * @return names of the projects on that connection
     */
    public String[] getProjectList(String connectionName, boolean sort) {
        String[] names = projects.values().stream()
                .filter(p -> connectionName == null || connectionName.equals(p.getConnectionObject().getConnectionName()))
                .map(Project::getName).toArray(String[]::new);
        if (sort) {
            Arrays.sort(names);
        }
        return names;
    }
}
