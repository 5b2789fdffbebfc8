package com.ca.endevor.ui.wizards;

import com.ca.endevor.core.utils.TextUtils;
import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.ProjectController;
import com.ca.endevor.model.entities.BaseElement;
import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;
import com.ca.endevor.model.ese.ESEDirectory;
import com.ca.endevor.model.ese.ESEDsname;
import com.ca.endevor.model.ese.ESEUSSPath;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.wizard.Wizard;

/**
 * This class is responsible for the "Add To Endevor" wizard, which consists
 * of one or two pages.
 * <br>
 * The element info page is always shown. When the add style is 1, an extra
 * source file page is shown before it.
 */
public class AddElementWizard extends Wizard {

    private AddElementInfoPage      addElementPage;
    private EndevorSourceFilePage   locateLocalFilePage;

    private Project                 project;
    private Connection              repository;
    private int                     addStyle;
    private List<Type>              typeList;
    private List<AddActionOptions>  optionList;

    private boolean isFromESE = false;

    // sub-action parameters
    private boolean                 yestoAll;
    private BaseElement             element;
    private boolean                 multipleElements = false;

    /**
     * Private methods used by all different constructors as a start point. 
     * <br>
     * @param prj - Endevor project.
     *     Can be null.
     */
    private AddElementWizard(Project prj) {
        setWindowTitle(Messages.AddElementWizard_title);
        project = prj;
        addStyle = 0;
        // The option list must exist before the public constructors run, because they add to it
        // right after this call.
        resetOptionsList();
        //if project info is available, load types. Otherwise this will be done later
        if (project != null) {
            // setProjectAndLoadTypes below reloads here, because typeList is still null. It
            // replaces project with the instance the ProjectController holds under the same name.
            repository = project.getConnectionObject();
            setProjectAndLoadTypes(project.getName());
        }     
    }

    /**
     * Constructor for the 'Add To Endevor' wizard which shows the
     * source file page.
     * <br>
     * @param prj - Endevor project
     * @param createList - list of elements selected 
     *     to create
     */
    public AddElementWizard(Project prj, List<?> createList) {
        this(prj);
        // Overrides the 0 set by the shared constructor, so this constructor always shows the
        // source file page.
        addStyle = 1;
        isFromESE = false;
        if (createList != null) {
            // Set for any non-null list, whatever its entries are.
            isFromESE = true;
            // Only the first entry decides the repository, so a non-null list must hold at least
            // one entry. Otherwise get(0) throws.
            if (createList.get(0) instanceof ESEDirectory) {
                repository = ((ESEDirectory)createList.get(0)).getRepo();
            }
            addToOptionsList(createList, null);
        }
    }

    /**
     * Alternative constructor for the 'Add To Endevor' wizard, which is used
     * for a single element out of several selected ones.
     * <br>
     * @param prj - destination project
     * @param addOptions - information about the element to be created (location 
     *       to retrieve from)
     * @param ele - 
     *       if not <code>null</code> means that element already exists
     * @param yestoAll - 
     *       'Yes to all' flag
     * @param multipleElements - 
     *       if <code>true</code>, means that multiple elements will be created 
     * @param addStyle - 
     *       if 1 the source file page is shown before the element info page
     */
    @SuppressWarnings("deprecation")
    public AddElementWizard(Project prj, AddActionOptions addOptions, 
            BaseElement ele, boolean yestoAll, boolean multipleElements, 
            int addStyle) {
        this(prj);
        this.yestoAll = yestoAll;
        this.element = ele;
        this.multipleElements = multipleElements;
        this.addStyle = addStyle;
        // Added as given, even when null. The list then holds exactly this one entry.
        optionList.add(addOptions);
    }

    /**
     * Set (or reset) project for the wizard. This will reload all types 
     * from Endevor repository.
     * <br>
     * @param prjName - name of the project
     */
    public final void setProjectAndLoadTypes(String prjName) {
        //don't reset if we already have this project
        if (!((project != null && project.getName().equals(prjName)) 
            && (typeList != null && !typeList.isEmpty()))) {
            project = ProjectController.getInstance().getProject(prjName);
            // An unknown name clears project and leaves an empty type list. repository keeps its
            // previous value.
            if (project == null){
                typeList = new ArrayList<Type>();
            } else {
                repository = project.getConnectionObject();
                typeList = repository.loadAndGetTypes(
                            project.getEnvironmentName(), 
                            project.getEntryStage(), 
                            project.getSystemName()
                );
            }
        }    
    }

	/**
     * Empty/resets the list of selected elements (AddActionOptions objects) to add 
     * to Endevor.
     */
    public void resetOptionsList() {
        optionList = new ArrayList<AddActionOptions>();
    }

    /**
     * Extends the list of selected elements (AddActionOptions objects) 
     * to add to Endevor with more elements.
     */
    public void addToOptionsList(List<?> selectionList, String localPath) {
        addToOptionsList(selectionList, localPath, null, null, false, false, 
                         false);
    }

    /**
     * Extends the list of selected elements (AddActionOptions objects)   
     * to add to Endevor with more elements along with parameters 
     * shared for all elements. 
     * <br>
     * @param selectionList - list of selected elements to be extended by
     *          (AddActionOptions objects)
     * @param localPath - folder location (optional)
     * @param type - common element type (optional)
     * @param procGroup - common processor group (optional)
     * @param uppercase - if element names should all be converted to 
     *     uppercase, as specified by user (or by default)
     * @param truncate - if element names should be trauncated to 8 chars, 
     *     as specified by user (or by default) 
     * @param retrToLocal - if source should be retrieve to local 
     *          location, or not.
     */
    public void addToOptionsList(List<?> selectionList, String localPath, 
            Type type, ProcessorGroup procGroup, boolean uppercase, 
            boolean truncate, boolean retrToLocal) {
        
        // Every selection adds exactly one entry, so the list grows by the size of selectionList.
        // A null selectionList throws here.
        for (Object selection : selectionList) {   
            String name;

            AddActionOptions options = null;

            if (selection instanceof ESEDsname) {
                ESEDsname selDsn = (ESEDsname)selection;
                name = selDsn.getName();
                if (selDsn.isSequential()) {
                    // A sequential dataset has no member name, so both the element name and the
                    // name passed to setFromDSNInfo stay empty.
                    name = ""; //leave it empty
                }
                String elementName = name;
                if (truncate) {
                    elementName = TextUtils.truncate(elementName, 8);
                }
                if (uppercase) {
                    elementName = elementName.toUpperCase();
                }
                options = new AddActionOptions(elementName, null, null);
                // Gets the original name, not the truncated or uppercased element name.
                options.setFromDSNInfo(selDsn.getDsname(), name);
            }

            if (selection instanceof ESEUSSPath) {
                ESEUSSPath selUss = (ESEUSSPath)selection;
                // For example, "prog1.cbl" gives the base name "prog1", and its extension "cbl"
                // picks the type. The type is found in the current type list, which is empty when
                // no project is loaded.
                name = FilenameUtils.getBaseName(
                    selUss.getName()
                );
                Type selType = Type.getTypeBaseOnExtension(
                    FilenameUtils.getExtension(
                        selUss.getName()), 
                        getTypeList());
                if (truncate) {
                    name = TextUtils.truncate(name, 8);
                }
                if (uppercase) {
                    name = name.toUpperCase();
                }
                options = new AddActionOptions(name, selType, null);
                options.setFromUSSInfo(selUss.getPath(), selUss.getName());
            }

            if (selection instanceof String) {
                String selLocal = (String)selection;
                name = FilenameUtils.getBaseName(selLocal);
                Type selType = Type.getTypeBaseOnExtension(
                    FilenameUtils.getExtension(selLocal),
                    getTypeList()
                );
                if (truncate) {
                    name = TextUtils.truncate(name, 8);
                }
                if (uppercase) {
                    name = name.toUpperCase();
                }
                options = new AddActionOptions(name, selType, null);
                options.setFromLocalInfo(localPath, selLocal);
            }

            if (selection instanceof AddActionOptions) {
                // Used as-is, not copied. The common parameters below change the caller's object.
                options = (AddActionOptions)selection;
            }

            if (options == null) {
                // An unrecognised selection still adds a default entry.
                options = new AddActionOptions();
            }

            //apply common parameters, overwrite if needed
            if (type != null) {
                options.setType(type);
            }
            if (procGroup != null) {
                options.setProcessGroupId(procGroup);
            }

            // Unlike type and processor group, this always overwrites, even for passed-in options.
            options.setRetrieveToLocal(retrToLocal);

            optionList.add(options);
        }
    }

    /**
     * Add specific pages to wizard depending on the add style.
     */
    @Override
    public final void addPages()  
    {                 

        // locateLocalFilePage stays null for other styles. canFinish then never matches it.
        if (addStyle == 1) {
            // "locate local file" page
            //PAGE 1            	
            locateLocalFilePage = new EndevorSourceFilePage();
            addPage(locateLocalFilePage);
        }

        // "add to endevor" info page
        //PAGE 2 
        addElementPage = new AddElementInfoPage(project, repository);
        addPage(addElementPage);
    }

    /**
     * Handle Finish button push.
     * This method is invoked when user presses "Finish" button.
     * <br>
     * Updates the add parameters from the info page and cancels
     * the wizard if that fails.
     */
    @Override
    public final boolean performFinish() {

        // Only status 1 is a failure. Any other value counts as success.
        int status = addElementPage.updateAddElementParameters();

        if (status == 1) {
            this.performCancel();
            return false;
        }

        // remember last settings in preferences
        addElementPage.updatePreferenceStore();

        return true;
    }

    /**
     * Disable Finish button on the source file page - we show it only on the next page.
     */
    @Override
    public boolean canFinish() {
        if (getContainer().getCurrentPage() == locateLocalFilePage) {
            return false;
        } else {
            return super.canFinish();
        }
    }

    /**
     * Return the add style of the wizard.
     * <br>
     * @return add style
     */
    public int getAddStyle() {
        return addStyle;
    }

    /**
     * Get list of source elements selected for adding by user
     * <br>
     * @return list of source elements selected for adding by user
     */
    public final List<AddActionOptions> getOptionList() {
        // Returns the live list, so changes made by callers affect the wizard.
        return optionList;
    }

    /**
     * Get first source elements selected for adding by user
     * <br>
     * @return first source elements selected for adding by user
     */
    public final AddActionOptions getFirstOptions() {       
        if (optionList != null && !optionList.isEmpty()) { 
            return optionList.get(0);
        } else {
            // Returned when nothing was selected.
            return null;
        }
    }

    /**
     * Set project (destination Endevor repository)
     * <br>
     * @param prj
     */
    public final void setProject(Project prj) {
        // Unlike setProjectAndLoadTypes, this updates neither repository nor the type list.
        project = prj;
    }

    /**
     * Get project (destination Endevor repository)
     * <br>
     * @return project
     */
    public final Project getProject() {
        return project;
    }

    public Connection getRepository() {
        return repository;
    }

    /**
     * Get list of types in destination Endevor repository
     * <br>
     * @return list of types
     */
    public List<Type> getTypeList() {
        return typeList;
    }

    /**
     * Set list of types in destination Endevor repository
     * <br>
     * @param typeList - list of types
     */
    public void setTypeList(List<Type> typeList) {
        this.typeList = typeList;
    }

    /**
     * Get 'dialog is launched from Explore' view parameter
     * <br>
     * @return true if yes
     */
    public final boolean isFromESE() {
        return isFromESE;
    }

    /**
     * Get 'Yes to all' parameter info
     * <br>
     * @return true if yes
     */
    public final boolean isYestoAll() {
        return yestoAll;
    }

    /**
     * Get the existing element passed to the wizard, if any.
     * <br>
     * @return BaseElement
     */
    public final BaseElement getElement() {
        return element;
    }

    /**
     * Get 'Multiple elements' parameter information
     * <br>
     * @return true if multiple elements will be created
     */
    public final boolean isMultipleElements() {
        return multipleElements;
    }

}
