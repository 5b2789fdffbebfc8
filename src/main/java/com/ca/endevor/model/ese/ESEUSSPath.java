package com.ca.endevor.model.ese;

import com.ca.endevor.model.Connection;

/**
 * A file of the host's USS file system.
 */
public class ESEUSSPath extends ESEDirectory {

    private final String path;
    private final String name;

    /**
     * @param repo - connection to the server
     * @param path - folder of the file
     * @param name - file name
     */
    public ESEUSSPath(Connection repo, String path, String name) {
        super(repo);
        this.path = path;
        this.name = name;
    }

    /**
     * @return file name
     */
    public String getName() {
        return name;
    }

    /**
     * @return folder of the file
     */
    public String getPath() {
        return path;
    }
}
