package com.ca.endevor.ui.dialogs;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.ese.ESEDirectory;
import com.ca.endevor.model.ese.ESEDsname;
import com.ca.endevor.model.ese.ESEUSSPath;
import com.ca.endevor.ui.wizards.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that browses the host through a connection: datasets by a pattern such as
 * <code>USER.*</code>, the members of a partitioned dataset, and USS folders. Double-click opens a
 * dataset or folder; the chosen members, sequential datasets and USS files come back at OK.
 */
public class BrowseDirectoryDialog extends TitleAreaDialog {

    private final Connection connection;
    private final String startPath;
    private final List<ESEDirectory> selectedDirs = new ArrayList<ESEDirectory>();
    /** Path of the listing shown */
    private String listedPath;
    /** Kind and name of each entry of the listing */
    private List<String[]> entries = new ArrayList<String[]>();
    private Text txtPath;
    private org.eclipse.swt.widgets.List listEntries;

    /**
     * @param parentShell - parent shell
     * @param connection - connection that reaches the host
     * @param path - path to start from, may be empty
     */
    public BrowseDirectoryDialog(Shell parentShell, Connection connection, String path) {
        super(parentShell);
        this.connection = connection;
        this.startPath = path;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(Messages.BrowseDirectoryDialog_title);
        setTitle(Messages.BrowseDirectoryDialog_title);
        setMessage(Messages.BrowseDirectoryDialog_message);
        Composite area = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(area);
        area.setLayout(new GridLayout(3, false));
        new Label(area, SWT.NONE).setText(Messages.BrowseDirectoryDialog_Path_lbl);
        txtPath = new Text(area, SWT.BORDER);
        txtPath.setText(startPath);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(txtPath);
        Button btnList = new Button(area, SWT.PUSH);
        btnList.setText(Messages.BrowseDirectoryDialog_List_btn);
        btnList.addListener(SWT.Selection, event -> list(txtPath.getText().trim()));
        listEntries = new org.eclipse.swt.widgets.List(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridDataFactory.fillDefaults().span(3, 1).grab(true, true).hint(420, 240).applyTo(listEntries);
        listEntries.addListener(SWT.DefaultSelection, event -> open(listEntries.getSelectionIndex()));
        if (!startPath.isEmpty()) {
            list(startPath);
        }
        return area;
    }

    /**
     * Lists a path through the connection; a path the server doesn't know shows an error.
     */
    private void list(String path) {
        listEntries.removeAll();
        try {
            entries = connection.listPath(path);
            listedPath = path;
            txtPath.setText(path);
            setErrorMessage(null);
        } catch (IOException e) {
            entries = new ArrayList<String[]>();
            setErrorMessage(NLS.bind(Messages.BrowseDirectoryDialog_Error, path, e.getMessage()));
        }
        for (String[] entry : entries) {
            boolean folder = "PDS".equals(entry[0]) || "DIR".equals(entry[0]); //$NON-NLS-1$ //$NON-NLS-2$
            listEntries.add(folder ? NLS.bind(Messages.BrowseDirectoryDialog_Folder_entry, entry[1]) : entry[1]);
        }
    }

    /**
     * Lists into a partitioned dataset or a USS folder.
     */
    private void open(int index) {
        if (index >= 0) {
            String[] entry = entries.get(index);
            if ("PDS".equals(entry[0])) { //$NON-NLS-1$
                list(entry[1]);
            } else if ("DIR".equals(entry[0])) { //$NON-NLS-1$
                list(listedPath.replaceAll("/+$", "") + "/" + entry[1]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
    }

    @Override
    protected void okPressed() {
        for (int index : listEntries.getSelectionIndices()) {
            String[] entry = entries.get(index);
            if ("MEMBER".equals(entry[0])) { //$NON-NLS-1$
                selectedDirs.add(new ESEDsname(connection, listedPath, entry[1], false));
            } else if ("SEQ".equals(entry[0])) { //$NON-NLS-1$
                selectedDirs.add(new ESEDsname(connection, entry[1], null, true));
            } else if ("FILE".equals(entry[0])) { //$NON-NLS-1$
                selectedDirs.add(new ESEUSSPath(connection, listedPath, entry[1]));
            }
        }
        super.okPressed();
    }

    /**
     * @return the members, sequential datasets and USS files chosen at OK; none after Cancel
     */
    public List<ESEDirectory> getSelectedDirs() {
        return selectedDirs;
    }
}
