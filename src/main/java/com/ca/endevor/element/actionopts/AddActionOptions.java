package com.ca.endevor.element.actionopts;

import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;

import java.io.File;
import java.util.Objects;

/**
 * The options of one add action: the element to write, where its source comes from, and the
 * values of the element info page.
 * <br>
 * <code>equals</code> stays the identity of Object: the source page tells entries apart by it.
 */
public class AddActionOptions {

    /** How the server truncates source lines longer than its record length */
    public enum TruncateLines { ALWAYS, ONLY_SPACES, NEVER }

    private String elementName;
    private Type type;
    private ProcessorGroup processorGroup;

    private String localFolder;
    private String localFile;
    private String dsname;
    private String member;
    private String ussPath;
    private String ussName;

    private boolean retrieveToLocal;
    private boolean doUpdate;

    private String ccid;
    private String comment;
    private boolean overrideCcidComment;
    private boolean generateAfterAdd;
    private boolean overrideSignout;
    private boolean addToEndevor;
    private TruncateLines truncateLines;

    /**
     * Options with no element and no source.
     */
    public AddActionOptions() {
    }

    /**
     * @param elementName - element name
     * @param type - element type, may be null
     * @param processorGroup - processor group, may be null
     */
    public AddActionOptions(String elementName, Type type, ProcessorGroup processorGroup) {
        this.elementName = elementName;
        this.type = type;
        this.processorGroup = processorGroup;
    }

    /**
     * @param dsn - dataset name
     * @param memberName - member name, empty for a sequential dataset
     */
    public void setFromDSNInfo(String dsn, String memberName) {
        dsname = dsn;
        member = memberName;
    }

    /**
     * @param path - USS folder
     * @param name - USS file name
     */
    public void setFromUSSInfo(String path, String name) {
        ussPath = path;
        ussName = name;
    }

    /**
     * @param folder - local folder, may be null when the file is a full path
     * @param file - local file
     */
    public void setFromLocalInfo(String folder, String file) {
        localFolder = folder;
        localFile = file;
    }

    /**
     * @return where the source comes from: <code>DSN(MEMBER)</code>, a USS path or a local path
     */
    public String getSource() {
        if (dsname != null) {
            return member == null || member.isEmpty() ? dsname : dsname + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (ussName != null) {
            return ussPath + "/" + ussName; //$NON-NLS-1$
        }
        if (localFile != null) {
            return localFolder == null ? localFile : new File(localFolder, localFile).getPath();
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * @return element name
     */
    public String getElementName() {
        return elementName;
    }

    /**
     * @param elementName - element name
     */
    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /**
     * @return element type, or null
     */
    public Type getType() {
        return type;
    }

    /**
     * @param type - element type
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * @return name of the element type, or null when there is no type
     */
    public String getTypeName() {
        return type == null ? null : type.getName();
    }

    /**
     * @return processor group, or null
     */
    public ProcessorGroup getProcessorGroup() {
        return processorGroup;
    }

    /**
     * @param processorGroup - processor group
     */
    public void setProcessGroupId(ProcessorGroup processorGroup) {
        this.processorGroup = processorGroup;
    }

    /**
     * @param retrieveToLocal - if the mainframe source is retrieved to a local copy
     */
    public void setRetrieveToLocal(boolean retrieveToLocal) {
        this.retrieveToLocal = retrieveToLocal;
    }

    /**
     * @param doUpdate - if the element exists, so the add updates it
     */
    public void setDoUpdate(boolean doUpdate) {
        this.doUpdate = doUpdate;
    }

    /**
     * @param ccid - CCID of the add
     */
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    /**
     * @param comment - comment of the add
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @param overrideCcidComment - if the CCID and comment override those of the element
     */
    public void setOverrideCcidComment(boolean overrideCcidComment) {
        this.overrideCcidComment = overrideCcidComment;
    }

    /**
     * @param generateAfterAdd - if the element is generated after the add
     */
    public void setGenerateAfterAdd(boolean generateAfterAdd) {
        this.generateAfterAdd = generateAfterAdd;
    }

    /**
     * @param overrideSignout - if a signout by another user is overridden
     */
    public void setOverrideSignout(boolean overrideSignout) {
        this.overrideSignout = overrideSignout;
    }

    /**
     * @param addToEndevor - if the source is added to the server at once
     */
    public void setAddToEndevor(boolean addToEndevor) {
        this.addToEndevor = addToEndevor;
    }

    /**
     * @param truncateLines - how long source lines are truncated
     */
    public void setTruncateLines(TruncateLines truncateLines) {
        this.truncateLines = truncateLines;
    }

    /**
     * Two entries are duplicates when they would write the same element.
     * <br>
     * @param other - another entry
     * @return <code>true</code> for the same element name and type name
     */
    public boolean isTargetElementDuplicate(AddActionOptions other) {
        return Objects.equals(elementName, other.elementName)
                && Objects.equals(getTypeName(), other.getTypeName());
    }

    /**
     * @return the entry on one line, as the add action reads it
     */
    @Override
    public String toString() {
        return elementName + " type=" + getTypeName() //$NON-NLS-1$
                + " procGroup=" + (processorGroup == null ? null : processorGroup.getName()) //$NON-NLS-1$
                + " source=" + getSource() + " retrieveToLocal=" + retrieveToLocal //$NON-NLS-1$ //$NON-NLS-2$
                + " update=" + doUpdate + " ccid=" + ccid + " comment=" + comment //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + " overrideCcidComment=" + overrideCcidComment + " generate=" + generateAfterAdd //$NON-NLS-1$ //$NON-NLS-2$
                + " overrideSignout=" + overrideSignout + " add=" + addToEndevor //$NON-NLS-1$ //$NON-NLS-2$
                + " truncateLines=" + truncateLines; //$NON-NLS-1$
    }
}
