/*
 * Supplies the localized UI strings for the "Add To Endevor" wizard and its pages, dialogs and
 * table columns. Eclipse's NLS loader fills every public static String field from a properties
 * bundle whose keys match the field names, so the fields are non-final and hold no value until the
 * class is initialized; callers such as the wizard's constructor simply read a field, for example
 * Messages.AddElementWizard_title.
 */
package com.ca.endevor.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    /**
     * Base name of the properties bundle, resolved through the class loader, so locale-specific
     * variants of the same name can supply translated text.
     */
    private static final String BUNDLE_NAME = 
            "com.ca.endevor.ui.wizards.messages"; //$NON-NLS-1$
    
    /**
     * Each field name is also its bundle key; renaming a field without renaming its key leaves
     * that text unresolved, and NLS then supplies a "missing message" placeholder.
     */
    public static String AddElementWizardDialog_CancellAllRemain_btn;
    
    /**
     * Labels, titles and messages for the source file page shown before the element info page when
     * the add style is 1.
     */
    public static String EndevorSourceFilePage_btnAll_text;
    public static String EndevorSourceFilePage_DestinationProject_lbl;
    public static String EndevorSourceFilePage_lblElementName_text;
    public static String EndevorSourceFilePage_btnUppercase_text;
    public static String EndevorSourceFilePage_btnTruncate_text;
    public static String EndevorSourceFilePage_btnDSNBrowse_text;
    public static String EndevorSourceFilePage_lblType_text;
    public static String EndevorSourceFilePage_lblProcessorGroup_text;
    public static String EndevorSourceFilePage_grpFilesmembersToCreateadd_text;
    public static String EndevorSourceFilePage_btnUpdate_text;
    public static String EndevorSourceFilePage_btnDelete_text;
    public static String EndevorSourceFilePage_btnEmpty_title;
    public static String EndevorSourceFilePage_btnRetrieveToLocal_title;


    public static String EndevorSourceFilePage_title;
    public static String EndevorSourceFilePage_description;

    /**
     * Error and warning texts used when validating the list of sources to add.
     */
    public static String EndevorSourceFilePage_Error;
    public static String EndevorSourceFilePage_ErrorDuplicatesExists;
    public static String EndevorSourceFilePage_ErrorNameMustNotBeEmpty;
    public static String EndevorSourceFilePage_ProblemWithSources;
    public static String EndevorSourceFilePage_ProjectNotSelected;
    public static String EndevorSourceFilePage_Warning;
    public static String EndevorSourceFilePage_WarningsIssuedForResources;
    
    public static String EndevorSourceFilePage_Browse_btn;
    public static String EndevorSourceFilePage_Truncate_tooltip;


    /**
     * Texts for the element info page, including the error and warning strings it reports while
     * checking element name, type and existing elements.
     */
    public static String AddElementInfoPage_Element_grp;
    public static String AddElementInfoPage_title;
    public static String AddElementInfoPage_Description_lbl;
    public static String AddElementInfoPage_System_lbl;
    public static String AddElementInfoPage_Subsystem_lbl;
    public static String AddElementInfoPage_AddToEndevor_check;
    public static String AddElementInfoPage_GeneralOptions_grp;
    public static String AddElementInfoPage_GenerateAfterAdd_check;
    public static String AddElementInfoPage_OverrideSignout_check;
    public static String AddElementInfoPage_RememberOptions_check;
    public static String AddElementInfoPage_AlwaysOpen_check;
    public static String AddElementInfoPage_description;
    public static String AddElementInfoPage_CCIDComment_grp;
    public static String AddElementInfoPage_OverrideCCIDComm_check;
    public static String AddElementInfoPage_CCID_text;
    public static String AddElementInfoPage_Comment_text;
    public static String AddElementInfoPage_TruncateLines_grp;
    public static String AddElementInfoPage_Always_radio;
    public static String AddElementInfoPage_btnAddToEndevor_tooltip;
    public static String AddElementInfoPage_OnlySpaces_radio;
    public static String AddElementInfoPage_NAMultipleElements;
    public static String AddElementInfoPage_NAMultipleProcGroups;
    public static String AddElementInfoPage_NAMultipleTypes;
    public static String AddElementInfoPage_Never_radio;
    public static String AddElementInfoPage_ElementNameInvalid_error;
    public static String AddElementInfoPage_ElementNameMissing_error;
    public static String AddElementInfoPage_TypeNotSelected_error;
    public static String AddElementInfoPage_ElementExists_warning;
    public static String AddElementInfoPage_ElementName_text;
    public static String AddElementInfoPage_Type_combo;
    public static String AddElementInfoPage_ProcGroup_combo;
    public static String AddElementInfoPage_Environment_lbl;
    public static String AddElementInfoPage_grpTruncateLines_tooltip;
    public static String AddElementInfoPage_Stage_lbl;

    /**
     * Window title set by the wizard's private constructor.
     */
    public static String AddElementWizard_title;

    /**
     * Column headers for the table that lists the sources selected for adding.
     */
    public static String AddSourceTableViewer_ElementName_col;
    public static String AddSourceTableViewer_Type_col;
    public static String AddSourceTableViewer_ProcGroup_col;
    public static String AddSourceTableViewer_Source_col;
    public static String AddSourceTableViewer_Message_col;

    /**
     * Texts for the directory browsing dialog.
     */
    public static String BrowseDirectoryDialog_title;
    public static String BrowseDirectoryDialog_message;
    public static String BrowseDirectoryDialog_Path_lbl;
    public static String BrowseDirectoryDialog_List_btn;
    public static String BrowseDirectoryDialog_Folder_entry;
    public static String BrowseDirectoryDialog_Error;
    

    static {
        // Runs once when the class is first used, so every field is filled before any page reads
        // it.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Only the static fields are used, so instances are never needed.
     */
    private Messages() {
    }
}
