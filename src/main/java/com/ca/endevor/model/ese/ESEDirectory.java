package com.ca.endevor.model.ese;

import com.ca.endevor.model.Connection;

/**
 * A source on the host, such as a dataset member or a USS file, reached through a connection.
 */
public abstract class ESEDirectory {

    private final Connection repo;

    /**
     * @param repo - connection to the server that reaches the host
     */
    protected ESEDirectory(Connection repo) {
        this.repo = repo;
    }

    /**
     * @return connection to the server that reaches the host
     */
    public Connection getRepo() {
        return repo;
    }
}
