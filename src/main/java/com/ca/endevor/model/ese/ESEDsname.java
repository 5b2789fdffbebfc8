package com.ca.endevor.model.ese;

import com.ca.endevor.model.Connection;

/**
 * A member of a partitioned dataset, or a sequential dataset.
 */
public class ESEDsname extends ESEDirectory {

    private final String dsname;
    private final String member;
    private final boolean sequential;

    /**
     * @param repo - connection to the server
     * @param dsname - dataset name
     * @param member - member name, null for a sequential dataset
     * @param sequential - if <code>true</code>, the dataset has no members
     */
    public ESEDsname(Connection repo, String dsname, String member, boolean sequential) {
        super(repo);
        this.dsname = dsname;
        this.member = member;
        this.sequential = sequential;
    }

    /**
     * @return member name
     */
    public String getName() {
        return member;
    }

    /**
     * @return dataset name
     */
    public String getDsname() {
        return dsname;
    }

    /**
     * @return <code>true</code> for a sequential dataset
     */
    public boolean isSequential() {
        return sequential;
    }
}
