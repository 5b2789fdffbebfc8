/*
 * Lets the user build the list of AddActionOptions entries that the wizard will add, and check
 * that list before moving on. Entries come from a placeholder button, a local multi-file dialog or
 * a remote directory dialog. Rows ticked in the table can then get a new type and processor group,
 * have their names rewritten, or be deleted. After each change, updatePageComplete re-runs
 * validateSources, which rebuilds the messages field with one text per entry; the table is then
 * refreshed with the wizard's option list and those messages. The table viewer must exist before
 * initializePage runs, because project selection reloads the wizard's types and pushes them into
 * the viewer.
 */
package com.ca.endevor.ui.wizards;

import com.ca.endevor.core.utils.EndevorUtils;
import com.ca.endevor.core.utils.TextUtils;
import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.ProjectController;
import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;
import com.ca.endevor.model.ese.ESEDirectory;
import com.ca.endevor.ui.IViewerContainer;
import com.ca.endevor.ui.dialogs.BrowseDirectoryDialog;
import com.ca.endevor.ui.views.AddSourceTableViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * 
 * Class represents wizard page for source files/element selection
 *
 */
public class EndevorSourceFilePage extends WizardPage implements IViewerContainer<AddActionOptions> {

	/** Validation values */
	private static final int VALIDATION_OK = 0;
	/**
	 * These are status codes compared only with ==, not by size: an error (1) outranks a warning
	 * (2) even though its number is smaller.
	 */
	private static final int VALIDATION_ERROR = 1;
	private static final int VALIDATION_WARNING = 2;
	/** Messages for table viewer */
	private List<String> messages;
	/** Local browse button control */
	private Button btnLocalBrowse;
	/** MF DSN browse button control */
	private Button btnRemote;
	/** Empty element button control */
	private Button btnEmptyElement;
	/** Controls group  */
	private Group grpFilesmembersToCreateadd;
	/** Update button for group of elements */
	private Button btnUpdate;
	/** Update type button for group of elements */
	private Button btnTypeUpdate;
	/** Delete button for group of elements */
	private Button btnDelete;
	/** All checkbox */
	private Button btnAll;
	/** Uppercase checkbox */
	private Button btnUppercase;
	/** Truncate checkbox */
	private Button btnTruncate;
	/** Retrieve to local checkbox */
	private Button btnRetrieveToLocal;
	/** Project combo box */
	private Combo comboProject;
	/** Type combo box */
	private Combo comboType;
	/** Processor group combo box */
	private Combo comboProcGrp;
	/** Table viewer */
	private AddSourceTableViewer tableViewer;
	/** Parent wizard*/
	private AddElementWizard wizard;



	/**
	 * Constructor
	 */
	public EndevorSourceFilePage() {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(Messages.EndevorSourceFilePage_title);
		setDescription(Messages.EndevorSourceFilePage_description);
		// Starts empty so the first table refresh has a list. validateSources replaces this field
		// with a new list on every run instead of clearing it.
		messages = new ArrayList<String>();
	}

	/**
	 * Create controls on page
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		
		// The page must belong to an AddElementWizard, or this cast fails. It is read first
		// because the table viewer and initializePage both use the wizard's option and type lists.
		wizard = (AddElementWizard) getWizard();
		container.setLayout(new FormLayout());

		Label lblDestinationProject = new Label(container, SWT.NONE);
		FormData fd_lblDestinationProject = new FormData();
		fd_lblDestinationProject.left = new FormAttachment(0, 6);
		fd_lblDestinationProject.top = new FormAttachment(0, 8);
		lblDestinationProject.setLayoutData(fd_lblDestinationProject);
		lblDestinationProject.setText(Messages.EndevorSourceFilePage_DestinationProject_lbl);

		comboProject = new Combo(container, SWT.NONE);
		FormData fd_comboProject = new FormData();
		// The right edge sits 150 pixels past the label's right edge, so the combo has a fixed
		// width beside the label.
		fd_comboProject.right = new FormAttachment(lblDestinationProject, 150, SWT.RIGHT);
		fd_comboProject.left = new FormAttachment(lblDestinationProject, 8);
		fd_comboProject.top = new FormAttachment(lblDestinationProject, -2, SWT.TOP);
		comboProject.setLayoutData(fd_comboProject);
		// Choosing a project reloads the type list for that project, so the type combo and the
		// table's type editor follow the selection.
		comboProject.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				projectSelected();
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection (Enter in the combo) is handled the same way as a normal
				// selection.
				widgetSelected(e);
			}
		});

		btnEmptyElement = new Button(container, SWT.NONE);
		FormData fd_btnEmptyElement = new FormData();
		fd_btnEmptyElement.right = new FormAttachment(lblDestinationProject, 130);
		fd_btnEmptyElement.top = new FormAttachment(comboProject, 5);
		// Attaching the bottom to the button's own top plus 20 gives it a fixed height of 20
		// pixels; the other buttons use the same pattern.
		fd_btnEmptyElement.bottom = new FormAttachment(btnEmptyElement, 20, SWT.TOP);
		fd_btnEmptyElement.left = new FormAttachment(lblDestinationProject, 0, SWT.LEFT);
		btnEmptyElement.setLayoutData(fd_btnEmptyElement);
		btnEmptyElement.setText(Messages.EndevorSourceFilePage_btnEmpty_title);
		btnEmptyElement.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				doAddEmpty();				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				doAddEmpty();				
			}
		});

		btnRemote = new Button(container, SWT.NONE);
		FormData fd_btnRemote = new FormData();
		fd_btnRemote.right = new FormAttachment(comboProject, 130);
		fd_btnRemote.top = new FormAttachment(btnEmptyElement, 0, SWT.TOP);
		fd_btnRemote.bottom = new FormAttachment(btnRemote, 20, SWT.TOP);
		fd_btnRemote.left = new FormAttachment(btnEmptyElement, 6);
		btnRemote.setLayoutData(fd_btnRemote);
		btnRemote.setText(Messages.EndevorSourceFilePage_btnDSNBrowse_text);
		btnRemote.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				doBrowseMF();				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				doBrowseMF();				
			}
		});

		btnLocalBrowse = new Button(container, SWT.NONE);
		FormData fd_btnLocalBrowse = new FormData();
		fd_btnLocalBrowse.right = new FormAttachment(btnRemote, 130, SWT.RIGHT);
		fd_btnLocalBrowse.top = new FormAttachment(btnEmptyElement, 0, SWT.TOP);
		fd_btnLocalBrowse.bottom = new FormAttachment(btnLocalBrowse, 20, SWT.TOP);
		fd_btnLocalBrowse.left = new FormAttachment(btnRemote, 6);
		btnLocalBrowse.setLayoutData(fd_btnLocalBrowse);
		btnLocalBrowse.setText(Messages.EndevorSourceFilePage_Browse_btn);
		btnLocalBrowse.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				doBrowseLocal();				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				doBrowseLocal();				
			}
		});

		// The group fills the container's full width and every remaining pixel below the buttons,
		// except a 6-pixel margin at the bottom.
		grpFilesmembersToCreateadd = new Group(container, SWT.NONE);
		grpFilesmembersToCreateadd.setText(Messages.EndevorSourceFilePage_grpFilesmembersToCreateadd_text);
		grpFilesmembersToCreateadd.setLayout(new FormLayout());
		FormData fd_grpFilesmembersToCreateadd = new FormData();
		fd_grpFilesmembersToCreateadd.top = new FormAttachment(btnRemote, 6);
		fd_grpFilesmembersToCreateadd.bottom = new FormAttachment(100, -6);
		fd_grpFilesmembersToCreateadd.left = new FormAttachment(0);
		fd_grpFilesmembersToCreateadd.right = new FormAttachment(100);
		grpFilesmembersToCreateadd.setLayoutData(fd_grpFilesmembersToCreateadd);

		btnAll = new Button(grpFilesmembersToCreateadd, SWT.CHECK);
		FormData fd_btnAll = new FormData();
		fd_btnAll.top = new FormAttachment(0, 15);
		fd_btnAll.left = new FormAttachment(0, 8);
		btnAll.setLayoutData(fd_btnAll);
		btnAll.setText(Messages.EndevorSourceFilePage_btnAll_text);
		btnAll.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ticking checks every row and drops the grayed look, since no rows are now left
				// unchecked. Unticking unchecks all rows, and update() then sets the box from the
				// new count.
				if (btnAll.getSelection()) {
					tableViewer.setAllChecked(true);
					btnAll.setGrayed(false);
				} else
					tableViewer.setAllChecked(false);				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		Label separator1 = new Label(grpFilesmembersToCreateadd, SWT.VERTICAL | SWT.SEPARATOR);
		FormData fd_separator1 = new FormData();
		fd_separator1.top = new FormAttachment(0, 5);
		fd_separator1.left = new FormAttachment(btnAll, 5);
		// A right edge attached 1 pixel past the separator's own left edge makes it a
		// one-pixel-wide vertical line.
		fd_separator1.right = new FormAttachment(separator1, 1, SWT.LEFT);
		separator1.setLayoutData(fd_separator1);

		Label lblType = new Label(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_lblType = new FormData();
		fd_lblType.top = new FormAttachment(0, 5);
		fd_lblType.left = new FormAttachment(separator1, 5);
		lblType.setLayoutData(fd_lblType);
		lblType.setText(Messages.EndevorSourceFilePage_lblType_text);

		comboType = new Combo(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_comboType = new FormData();
		fd_comboType.right = new FormAttachment(lblType, 155, SWT.RIGHT);
		fd_comboType.top = new FormAttachment(0, 4);
		fd_comboType.left = new FormAttachment(lblType, 5, SWT.RIGHT);
		comboType.setLayoutData(fd_comboType);
		comboType.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Type selectedType = getSelectedType();
				// The processor group items are replaced only when the combo text resolves to a
				// type that has groups; otherwise the previous items stay.
				if (selectedType != null && selectedType.getProcessorGroups() != null) {
					comboProcGrp.removeAll();
					comboProcGrp.add(""); //$NON-NLS-1$
					List<String> procGroupsNames = new ArrayList<String>(selectedType.getProcessorGroups().size() + 1);
					// EndevorUtils fills the list with the type's processor group names, and that
					// list then becomes the combo's full item set.
					EndevorUtils.fillListWithProcGrpNames(selectedType, procGroupsNames, true);
					String[] items = procGroupsNames.toArray(new String[0]);
					comboProcGrp.setItems(items);
				}				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		});

		Label lblProcessorGroup = new Label(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_lblProcessorGroup = new FormData();
		fd_lblProcessorGroup.top = new FormAttachment(0, 5);
		fd_lblProcessorGroup.left = new FormAttachment(comboType, 5, SWT.RIGHT);
		lblProcessorGroup.setLayoutData(fd_lblProcessorGroup);
		lblProcessorGroup.setText(Messages.EndevorSourceFilePage_lblProcessorGroup_text);

		comboProcGrp = new Combo(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_comboProcGrp = new FormData();
		fd_comboProcGrp.right = new FormAttachment(lblProcessorGroup, 155, SWT.RIGHT);
		fd_comboProcGrp.top = new FormAttachment(0, 4);
		fd_comboProcGrp.left = new FormAttachment(lblProcessorGroup, 5, SWT.RIGHT);
		comboProcGrp.setLayoutData(fd_comboProcGrp);

		btnTypeUpdate = new Button(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_btnTypeUpdate = new FormData();
		fd_btnTypeUpdate.top = new FormAttachment(lblType, 0, SWT.TOP);
		fd_btnTypeUpdate.bottom = new FormAttachment(btnTypeUpdate, 20, SWT.TOP);
		fd_btnTypeUpdate.left = new FormAttachment(comboProcGrp, 6);
		fd_btnTypeUpdate.right = new FormAttachment(btnTypeUpdate, 80, SWT.LEFT);
		btnTypeUpdate.setLayoutData(fd_btnTypeUpdate);
		btnTypeUpdate.setText(Messages.EndevorSourceFilePage_btnUpdate_text);
		btnTypeUpdate.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Both combos are re-read for each checked row. If getSelectedType yields null,
				// the rows lose their type and validateSources then reports them as errors.
				for (Object checkedItem : tableViewer.getCheckedElements()) {
					AddActionOptions sourceItem =  (AddActionOptions) checkedItem;
					sourceItem.setType(getSelectedType());
					sourceItem.setProcessGroupId(getSelectedProcGrp());
				}
				// Validation must come before the refresh: validateSources swaps in a new messages
				// list, and refreshing first would pass the old one.
				updatePageComplete();
				tableViewer.refreshViewer(wizard.getOptionList(), messages);				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		});

		Label lblElementName = new Label(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_lblElementName = new FormData();
		fd_lblElementName.top = new FormAttachment(lblType, 10, SWT.BOTTOM);
		fd_lblElementName.left = new FormAttachment(separator1, 5);
		lblElementName.setLayoutData(fd_lblElementName);
		lblElementName.setText(Messages.EndevorSourceFilePage_lblElementName_text);
		// Set only once the element-name label exists, so the first separator spans both the type
		// row and the name row.
		fd_separator1.bottom = new FormAttachment(lblElementName, 0, SWT.BOTTOM);

		btnUppercase = new Button(grpFilesmembersToCreateadd, SWT.CHECK);
		FormData fd_btnUppercase = new FormData();
		fd_btnUppercase.top = new FormAttachment(lblElementName, 0, SWT.TOP);
		fd_btnUppercase.left = new FormAttachment(lblElementName, 6);
		btnUppercase.setLayoutData(fd_btnUppercase);
		btnUppercase.setText(Messages.EndevorSourceFilePage_btnUppercase_text);

		btnTruncate = new Button(grpFilesmembersToCreateadd, SWT.CHECK);
		FormData fd_btnTruncate = new FormData();
		fd_btnTruncate.top = new FormAttachment(lblElementName, 0, SWT.TOP);
		fd_btnTruncate.left = new FormAttachment(btnUppercase, 6);
		btnTruncate.setLayoutData(fd_btnTruncate);
		btnTruncate.setToolTipText(Messages.EndevorSourceFilePage_Truncate_tooltip);
		btnTruncate.setText(Messages.EndevorSourceFilePage_btnTruncate_text);

		Label separator2 = new Label(grpFilesmembersToCreateadd, SWT.VERTICAL | SWT.SEPARATOR);
		FormData fd_separator2 = new FormData();
		fd_separator2.top = new FormAttachment(lblElementName, -2, SWT.TOP);
		fd_separator2.bottom = new FormAttachment(lblElementName, 0, SWT.BOTTOM);
		fd_separator2.left = new FormAttachment(btnTruncate, 5);
		fd_separator2.right = new FormAttachment(separator2, 1, SWT.LEFT);
		separator2.setLayoutData(fd_separator2);

		btnRetrieveToLocal = new Button(grpFilesmembersToCreateadd, SWT.CHECK);
		FormData fd_btnRetrieveToLocal = new FormData();
		fd_btnRetrieveToLocal.top = new FormAttachment(lblElementName, 0, SWT.TOP);
		fd_btnRetrieveToLocal.left = new FormAttachment(separator2, 6);
		btnRetrieveToLocal.setLayoutData(fd_btnRetrieveToLocal);
		btnRetrieveToLocal.setText(Messages.EndevorSourceFilePage_btnRetrieveToLocal_title);

		btnUpdate = new Button(grpFilesmembersToCreateadd, SWT.NONE);
		FormData fd_btnUpdate = new FormData();
		fd_btnUpdate.top = new FormAttachment(lblElementName, -2, SWT.TOP);
		fd_btnUpdate.bottom = new FormAttachment(btnUpdate, 20, SWT.TOP);
		fd_btnUpdate.left = new FormAttachment(btnTypeUpdate, 0, SWT.LEFT);
		fd_btnUpdate.right = new FormAttachment(btnUpdate, 80, SWT.LEFT);
		btnUpdate.setLayoutData(fd_btnUpdate);
		btnUpdate.setText(Messages.EndevorSourceFilePage_btnUpdate_text);
		btnUpdate.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each checked row is rewritten from its current name, uppercase first and then
				// cut to 8. For example, "payroll01" becomes "PAYROLL01" and then "PAYROLL0".
				// Pressing again with the same boxes changes nothing more.
				for (Object checkedItem : tableViewer.getCheckedElements()) {
					AddActionOptions sourceItem =  (AddActionOptions) checkedItem;
					String elementName = sourceItem.getElementName();
					if (btnUppercase.getSelection()) {
						elementName = elementName.toUpperCase();
					}
					if (btnTruncate.getSelection()) {
						elementName = TextUtils.truncate(elementName, 8);
					}				
					sourceItem.setElementName(elementName);
					// Copied from the checkbox on every press, so an unticked box also clears the
					// flag on the checked rows.
					sourceItem.setRetrieveToLocal(btnRetrieveToLocal.getSelection());
				}
				updatePageComplete();
				tableViewer.refreshViewer(wizard.getOptionList(), messages);				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		});

		Label separator3 = new Label(grpFilesmembersToCreateadd, SWT.VERTICAL | SWT.SEPARATOR);
		FormData fd_separator3 = new FormData();
		fd_separator3.top = new FormAttachment(0, 5);
		// Spans from the top of the group down to the update button's bottom, which separates both
		// rows from the delete button.
		fd_separator3.bottom = new FormAttachment(btnUpdate, 0, SWT.BOTTOM);
		fd_separator3.left = new FormAttachment(btnUpdate, 5);
		fd_separator3.right = new FormAttachment(separator3, 1, SWT.LEFT);
		separator3.setLayoutData(fd_separator3);

		btnDelete = new Button(grpFilesmembersToCreateadd, SWT.NONE);
		btnDelete.setText(Messages.EndevorSourceFilePage_btnDelete_text);
		FormData fd_btnDelete = new FormData();
		fd_btnDelete.top = new FormAttachment(btnAll, 0, SWT.TOP);
		fd_btnDelete.bottom = new FormAttachment(btnDelete, 20, SWT.TOP);
		fd_btnDelete.left = new FormAttachment(separator3, 5);
		fd_btnDelete.right = new FormAttachment(btnUpdate, 86, SWT.RIGHT);
		btnDelete.setLayoutData(fd_btnDelete);
		btnDelete.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object[] checkedList = tableViewer.getCheckedElements();
				// Removes every checked entry from the wizard's own list, matched by the entries'
				// equals; the viewer is then refreshed from that list.
				wizard.getOptionList().removeAll(Arrays.asList(checkedList));
				updatePageComplete();
				tableViewer.refreshViewer(wizard.getOptionList(), messages);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		});

		// The viewer shows the wizard's option list and offers its type list for editing. Passing
		// this page as the container routes check changes back into update().
		tableViewer = AddSourceTableViewer.newCheckList(grpFilesmembersToCreateadd, SWT.FULL_SELECTION | SWT.BORDER, this, wizard.getOptionList(), wizard.getTypeList());
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		FormData fd_table = new FormData();
		fd_table.bottom = new FormAttachment(100, -6);
		fd_table.right = new FormAttachment(100, -8);
		fd_table.top = new FormAttachment(btnUpdate, 3, SWT.BOTTOM);
		fd_table.left = new FormAttachment(0, 8);
		table.setLayoutData(fd_table);
		// The order matters: the viewer is initialised before initializePage, because
		// projectSelected uses tableViewer. The final check then sets the page's first message and
		// completion state.
		tableViewer.initialize();
		initializePage();
		updatePageComplete();
	}
	

	/**
	 * Initialize page
	 */
	private void initializePage() {
		// When not started from ESE, the wizard already has a project. It is shown read-only, so
		// the user cannot switch it.
		if (!wizard.isFromESE()) {			
			comboProject.setText(wizard.getProject().getName());
			comboProject.setEnabled(false);
		} else {
			String[] projectList = null;
			if (wizard.getRepository() == null) {
				// With no repository, all projects are listed; otherwise only those for the
				// repository's connection name. If the list is empty, the combo stays blank and
				// updatePageComplete reports that no project is selected.
				projectList = ProjectController.getInstance().getProjectList(true);
			} else {
				projectList = ProjectController.getInstance().getProjectList(wizard.getRepository().getConnectionName(), true);
			}
			if (projectList.length > 0) {
				comboProject.setItems(projectList);
				comboProject.setText(projectList[0]);
			}
		}
		// Runs in both branches, so the wizard loads the types for whatever name ended up in the
		// combo.
		projectSelected();			
	}

	
	/**
	 * Get next page from wizard
	 */
	@Override
	public IWizardPage getNextPage() {
		// JFace also calls getNextPage when it updates button state, so the combo's project is
		// resolved and pushed to the wizard and the info page each time. The info page therefore
		// always sees the current choice.
		IWizardPage nextPage = super.getNextPage();
		if (nextPage != null && nextPage instanceof AddElementInfoPage) {
			AddElementInfoPage infoPage = (AddElementInfoPage)nextPage;
			Project newProject = ProjectController.getInstance().getProject(comboProject.getText());
			wizard.setProject(newProject);
			infoPage.updateData(newProject);
		}
		return super.getNextPage();
	}

	
	/**
	 * Add empty element to list
	 */
	protected final void doAddEmpty() {
		// A placeholder named "EMPTY" is created. Type and processor group are set only when the
		// combos resolve, so a blank type combo leaves the entry without a type, and validation
		// flags it.
		AddActionOptions options = new AddActionOptions("EMPTY", null, null); //$NON-NLS-1$
		Type selType = getSelectedType();
		ProcessorGroup selProcGrp = getSelectedProcGrp();
		if (selType != null) {
			options.setType(selType);
		}
		if (selProcGrp != null) {
			options.setProcessGroupId(selProcGrp);
		}
		wizard.getOptionList().add(options);
		updatePageComplete();
		tableViewer.refreshViewer(wizard.getOptionList(), messages);		
	}
	

	/**
	 * Browser local button
	 */
	protected final void doBrowseLocal() {
		btnLocalBrowse.setFocus();
		FileDialog dialog = new FileDialog(getShell(), SWT.MULTI | SWT.OPEN);
		// The result of open() is not checked. The list is built from getFileNames(), and an empty
		// selection adds nothing and skips the refresh.
		dialog.open();
		List<String> selectedFiles = new ArrayList<String> (dialog.getFileNames().length);
		Collections.addAll(selectedFiles, dialog.getFileNames());
		if (!selectedFiles.isEmpty()) {
			// The filter path is the folder the files were chosen from. The last argument is
			// always false here, so local files never get the retrieve-to-local flag, unlike
			// remote directories.
			wizard.addToOptionsList(selectedFiles, dialog.getFilterPath(), getSelectedType(), 
					getSelectedProcGrp(), btnUppercase.getSelection(), btnTruncate.getSelection(), false);
			updatePageComplete();
			tableViewer.refreshViewer(wizard.getOptionList(), messages);
		}		
	}

	
	/**
	 * Browse MF button
	 */
	protected final void doBrowseMF() {
		BrowseDirectoryDialog browseDialog = new BrowseDirectoryDialog(getShell(), wizard.getRepository(), "");
		int result = browseDialog.open();
		// Any result other than cancel counts as confirmation. A null or empty directory selection
		// still adds nothing.
		if (result != IDialogConstants.CANCEL_ID) {
			List<ESEDirectory> selectedDirs = browseDialog.getSelectedDirs();
			if (selectedDirs != null && !selectedDirs.isEmpty()) {
				wizard.addToOptionsList(selectedDirs, null, getSelectedType(), getSelectedProcGrp(), btnUppercase.getSelection(), btnTruncate.getSelection(), btnRetrieveToLocal.getSelection());
			}
		}
		// Runs even after a cancel, so the page state and table are re-derived from the list as it
		// now stands.
		updatePageComplete();
		tableViewer.refreshViewer(wizard.getOptionList(), messages);		
	}

	
	/**
	 * Project selection callback
	 */
	private void projectSelected() {
		// The wizard switches to the named project and loads its types. The type combo is then
		// rebuilt from the wizard's list, not from the project directly.
		wizard.setProjectAndLoadTypes(comboProject.getText());		
		comboType.removeAll();
		if (wizard.getTypeList() != null) {
			for (Type type : wizard.getTypeList()) {
				comboType.add(type.getName());
			}
		}
		// getItems returns the current names; they are sorted and put back, so types appear in
		// alphabetical order.
		String[] items = comboType.getItems();
		Arrays.sort(items);
		comboType.setItems(items);
		// The processor group combo is not cleared here; it is refreshed only when a type is
		// selected.
		tableViewer.updateTypeEditSupport(wizard.getTypeList());
		updatePageComplete();
		tableViewer.refreshViewer(wizard.getOptionList(), messages);
	}


	/**
	 * Get current selected type from combo box
	 * 
	 * @return selected type, or null if none matches
	 */
	private Type getSelectedType() {		
		// The combo text is matched against the wizard's current type list, so a name typed into
		// the editable combo resolves the same way as a picked item.
		return Type.getTypeBaseOnName(comboType.getText(), wizard.getTypeList());		
	}

	
	/**
	 * Get current selected processor group from combo box
	 * 
	 * @return selected processor group, or null if no type is selected
	 */
	private ProcessorGroup getSelectedProcGrp() {
		Type selType = getSelectedType();
		if (selType != null) {
			// The group name is looked up only within the selected type, so the same text can
			// resolve differently when the type changes.
			return selType.getProcessorGroupByName(comboProcGrp.getText());			
		}
		return null;
	}


	/**
	 * Validate source list
	 * 
	 * @return validation status
	 */
	private int validateSources() {
		// A new list with one message per entry, in the same order as the option list, so each
		// index matches its table row.
		messages = new ArrayList<String> (wizard.getOptionList().size());
		int validationStatus = VALIDATION_OK;
		for (AddActionOptions options : wizard.getOptionList()) {
			String error = ""; //$NON-NLS-1$
			String warning = ""; //$NON-NLS-1$

			// Reverting target update flag
			options.setDoUpdate(false);
			//Check each element name
			if (options.getElementName() == null || options.getElementName().isEmpty()) {
				error += Messages.EndevorSourceFilePage_ErrorNameMustNotBeEmpty;
			} else {
				String errorMessage = EndevorUtils.validateElementName(options.getElementName());
				if (errorMessage != null) {
					error += Messages.EndevorSourceFilePage_Error + errorMessage;
				}
				//Check type
				if (options.getType() == null || options.getTypeName().isEmpty()) {
					if (!error.isEmpty()) {
						error += "\n"; //$NON-NLS-1$
					}
					error += Messages.AddElementInfoPage_TypeNotSelected_error;
				} else {
					// An element with the same name and type already in the wizard's project marks
					// the entry as an update and adds a warning, not an error.
					if (wizard.getProject().findElementInProject(options.getElementName(), options.getTypeName()) != null) {
						options.setDoUpdate(true);
						if (!warning.isEmpty()) {
							warning += "\n"; //$NON-NLS-1$
						}
						warning += Messages.AddElementInfoPage_ElementExists_warning;
					}
				}
				// Check for duplicates in table
				dupCheck: for (AddActionOptions checkOptions : wizard.getOptionList()) {
					if (!checkOptions.equals(options)) {
						if (checkOptions.isTargetElementDuplicate(options)) {
							if (!error.isEmpty()) {
								error += "\n"; //$NON-NLS-1$
							}
							error += Messages.EndevorSourceFilePage_ErrorDuplicatesExists;
							break dupCheck;
						}
					}
				}
			}
			// An entry with an error is never counted as a warning, even if it also has one, and a
			// later warning never hides an earlier entry's error.
			if (!error.isEmpty()) {
				validationStatus = VALIDATION_ERROR;
			} else if (!warning.isEmpty() && validationStatus != VALIDATION_ERROR) {
				validationStatus = VALIDATION_WARNING;
			}
			// Error and warning texts are joined, so an entry can show both, while the status
			// counts it as an error.
			messages.add(error + warning);
		}
	
		return validationStatus;
	}


	/**
	 * Update page completion status
	 */
	private void updatePageComplete() {
		String warningMessage = null;
		// Without a project name, validateSources is not run, so messages keeps its contents from
		// the last validation.
		if (comboProject.getText() != null && !comboProject.getText().isEmpty()) {
			int validationStatus = validateSources();
			// Any error blocks the page and replaces the info message with one general error;
			// per-entry details are left to the table.
			if (validationStatus == VALIDATION_ERROR) {
				setMessage(null);
				setErrorMessage(Messages.EndevorSourceFilePage_ProblemWithSources);				
				setPageComplete(false);
				return;			
			} else	if (validationStatus == VALIDATION_WARNING) {
				warningMessage = Messages.EndevorSourceFilePage_WarningsIssuedForResources;
			}
			if (warningMessage != null) {
				setMessage(warningMessage, IMessageProvider.WARNING);
			} else {
				setMessage(null);
			}
			setErrorMessage(null);
			// Warnings still let the page complete, but an empty list does not, and shows no
			// message for it.
			if (wizard.getOptionList().isEmpty()) {
				setPageComplete(false);
			} else {
				setPageComplete(true);
			}
		} else {
			setMessage(null);
			setErrorMessage(Messages.EndevorSourceFilePage_ProjectNotSelected);
			setPageComplete(false);
		}
		
	}
	

	/**
	 * Implementation of IViewerContainer callback
	 */
	@Override
	public void update(Object updateData, boolean isInProgress) {
		// The All box acts as a tri-state box. With none checked it is clear; with some it is
		// ticked and grayed (for example 2 of 5); with all it is ticked.
		int numChecked = tableViewer.getCheckedElements().length;
		if (numChecked == 0) {
			btnAll.setSelection(false);
			btnAll.setGrayed(false);
		} else if (numChecked < wizard.getOptionList().size()) {
			btnAll.setSelection(true);
			btnAll.setGrayed(true);
		} else {
			btnAll.setSelection(true);
			btnAll.setGrayed(false);
		}
		// Only in-progress updates re-validate and refresh; check-state changes alone just adjust
		// the All box.
		if (isInProgress) {
			updatePageComplete();
			tableViewer.refreshViewer(wizard.getOptionList(), messages);
		}
	}


	/**
	 * Selection and double-click in the table have no effect on this page.
	 */
	@Override
	public void selectionCallback(AddActionOptions selection) {}


	@Override
	public void doubleClickCallback(AddActionOptions selection) {}	
}
