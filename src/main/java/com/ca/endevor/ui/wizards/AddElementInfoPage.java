/*
 * Builds the wizard page that collects where and how the chosen sources are added, then writes
 * those choices into the wizard's AddActionOptions entries. createControl lays out every control
 * with FormLayout through place, records each check box under a preference key, loads remembered
 * values and shows the project location. setVisible refills the element group from the wizard's
 * entries each time the page appears. updateAddElementParameters checks a lone entry's name and
 * type before copying the shared CCID, comment and option values into every entry, and
 * updatePreferenceStore saves those values for the next opening. The checks and truncateRadios
 * maps are shared by loading, saving and reading the truncate choice.
 */
package com.ca.endevor.ui.wizards;

import com.ca.endevor.core.utils.EndevorUtils;
import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.element.actionopts.AddActionOptions.TruncateLines;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.entities.Type;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page with the element information and the options of the add: the project's location,
 * the element (when there is one entry), CCID and comment, and the general and truncate options.
 */
public class AddElementInfoPage extends WizardPage {

    private static final Logger LOG = Logger.getLogger(AddElementInfoPage.class.getName());
    /** File of the remembered options: the system property scm.preferences, by default in the home folder */
    private static final String PREFERENCES_FILE = System.getProperty("scm.preferences", //$NON-NLS-1$
            new File(System.getProperty("user.home"), ".scm-add-element.prefs").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
    private static final String PREF_CCID = "ccid"; //$NON-NLS-1$
    private static final String PREF_COMMENT = "comment"; //$NON-NLS-1$
    private static final String PREF_TRUNCATE = "truncateLines"; //$NON-NLS-1$
    /**
     * These are keys in the preference file; PREF_ADD is also the key of the Add to Endevor check
     * box, so that box is loaded and saved with the other checks.
     */
    private static final String PREF_ADD = "addToEndevor"; //$NON-NLS-1$

    private Project project;
    private AddElementWizard wizard;
    /**
     * Created and loaded in loadPreferences during createControl, so updatePreferenceStore must
     * not run before the controls exist.
     */
    private PreferenceStore store;
    /** Environment, stage, system and subsystem values */
    private final Label[] locationValues = new Label[4];
    private Text txtName;
    private Combo comboType;
    private Combo comboProcGrp;
    private Text txtCcid;
    private Text txtComment;
    private Button btnOverrideCcid;
    private Button btnGenerate;
    private Button btnOverrideSignout;
    private Button btnRemember;
    private Button btnAddToEndevor;
    /** Check boxes by their preference key */
    private final Map<String, Button> checks = new LinkedHashMap<String, Button>();
    /**
     * LinkedHashMap keeps insertion order, which is TruncateLines declaration order, so the radios
     * are always read in that order.
     */
    private final Map<TruncateLines, Button> truncateRadios = new LinkedHashMap<TruncateLines, Button>();

    /**
     * @param prj - destination project, may be null until the source page chooses one
     * @param repository - connection of the wizard; the page reaches the server through the project
     */
    public AddElementInfoPage(Project prj, Connection repository) {
        super("addElementInfoPage"); //$NON-NLS-1$
        setTitle(Messages.AddElementInfoPage_title);
        setDescription(Messages.AddElementInfoPage_description);
        project = prj;
    }

    /**
     * Create controls on page
     */
    @Override
    public void createControl(Composite parent) {
        // The wizard is cast to AddElementWizard here, so the page only works inside that wizard;
        // setVisible, updateAddElementParameters and the helpers all reach the entries through
        // this field.
        wizard = (AddElementWizard) getWizard();
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new FormLayout());
        setControl(container);

        // The description label sits at the top left, and the location row goes below it.
        Label lblDescription = place(new Label(container, SWT.NONE), null, null, 0);
        lblDescription.setText(Messages.AddElementInfoPage_Description_lbl);
        Control beside = null;
        String[] locationLabels = {Messages.AddElementInfoPage_Environment_lbl, Messages.AddElementInfoPage_Stage_lbl,
            Messages.AddElementInfoPage_System_lbl, Messages.AddElementInfoPage_Subsystem_lbl};
        // Each location label is placed under the description and beside the previous value label,
        // so the four pairs form one row of label, value 90 pixels wide, next label; after the
        // loop beside holds the subsystem value.
        for (int i = 0; i < locationLabels.length; i++) {
            Label label = place(new Label(container, SWT.NONE), lblDescription, beside, 0);
            label.setText(locationLabels[i]);
            beside = locationValues[i] = place(new Label(container, SWT.NONE), null, label, 90);
        }

        // The element group is attached below the last location value, the lowest control of that
        // row, and stretches to the right edge.
        Group grpElement = group(container, beside, Messages.AddElementInfoPage_Element_grp);
        Label lblName = label(grpElement, null, null, Messages.AddElementInfoPage_ElementName_text);
        txtName = place(new Text(grpElement, SWT.BORDER), null, lblName, 200);
        Label lblType = label(grpElement, txtName, null, Messages.AddElementInfoPage_Type_combo);
        comboType = place(new Combo(grpElement, SWT.NONE), null, lblType, 150);
        // Choosing a type refills the processor group choices for that type.
        comboType.addListener(SWT.Selection, event -> typeSelected());
        Label lblProcGrp = label(grpElement, null, comboType, Messages.AddElementInfoPage_ProcGroup_combo);
        comboProcGrp = place(new Combo(grpElement, SWT.NONE), null, lblProcGrp, 150);

        Group grpCcid = group(container, grpElement, Messages.AddElementInfoPage_CCIDComment_grp);
        // check both creates the box and records it under its key, so its state is loaded from and
        // saved to the preferences.
        btnOverrideCcid = check(grpCcid, null, "overrideCcidComment", Messages.AddElementInfoPage_OverrideCCIDComm_check); //$NON-NLS-1$
        Label lblCcid = label(grpCcid, btnOverrideCcid, null, Messages.AddElementInfoPage_CCID_text);
        txtCcid = place(new Text(grpCcid, SWT.BORDER), null, lblCcid, 100);
        Label lblComment = label(grpCcid, null, txtCcid, Messages.AddElementInfoPage_Comment_text);
        // Width -1 stretches the comment field to the group's right edge.
        txtComment = place(new Text(grpCcid, SWT.BORDER), null, lblComment, -1);

        Group grpOptions = group(container, grpCcid, Messages.AddElementInfoPage_GeneralOptions_grp);
        btnGenerate = check(grpOptions, null, "generateAfterAdd", Messages.AddElementInfoPage_GenerateAfterAdd_check); //$NON-NLS-1$
        btnOverrideSignout = check(grpOptions, btnGenerate, "overrideSignout", Messages.AddElementInfoPage_OverrideSignout_check); //$NON-NLS-1$
        // The Always open box is kept only in the checks map, so it is loaded and saved as a
        // preference but not written into the entries.
        Button btnAlwaysOpen = check(grpOptions, btnOverrideSignout, "alwaysOpen", Messages.AddElementInfoPage_AlwaysOpen_check); //$NON-NLS-1$
        btnRemember = check(grpOptions, btnAlwaysOpen, "rememberOptions", Messages.AddElementInfoPage_RememberOptions_check); //$NON-NLS-1$
        // Its key is PREF_ADD, whose default of true leaves this box checked when nothing is
        // remembered.
        btnAddToEndevor = check(grpOptions, btnRemember, PREF_ADD, Messages.AddElementInfoPage_AddToEndevor_check);
        btnAddToEndevor.setToolTipText(Messages.AddElementInfoPage_btnAddToEndevor_tooltip);

        Group grpTruncate = group(container, grpOptions, Messages.AddElementInfoPage_TruncateLines_grp);
        grpTruncate.setToolTipText(Messages.AddElementInfoPage_grpTruncateLines_tooltip);
        String[] radioTexts = {Messages.AddElementInfoPage_Always_radio, Messages.AddElementInfoPage_OnlySpaces_radio,
            Messages.AddElementInfoPage_Never_radio};
        beside = null;
        // One radio per TruncateLines value, each beside the previous; its text is picked by
        // ordinal, so radioTexts must list the values in declaration order and have as many items.
        for (TruncateLines value : TruncateLines.values()) {
            Button radio = place(new Button(grpTruncate, SWT.RADIO), null, beside, 0);
            radio.setText(radioTexts[value.ordinal()]);
            truncateRadios.put(value, radio);
            beside = radio;
        }

        // Preferences are loaded only after all checks and radios exist, because loading sets them
        // through the maps.
        loadPreferences();
        // Shows the location of the project given to the constructor, or empty labels when it is
        // null.
        updateData(project);
    }

    /**
     * Show the location of a newly chosen project. Called each time the source page's buttons
     * update, so it only sets texts.
     * <br>
     * @param prj - destination project, may be null
     */
    public void updateData(Project prj) {
        project = prj;
        // A null project gives four null strings, which Objects.toString turns into empty labels.
        String[] location = prj == null ? new String[4] : new String[] {prj.getEnvironmentName(),
            prj.getEntryStage(), prj.getSystemName(), prj.getSubsystemName()};
        for (int i = 0; i < location.length; i++) {
            locationValues[i].setText(Objects.toString(location[i], "")); //$NON-NLS-1$
        }
    }

    /**
     * Fill the element group from the wizard's entries each time the page is shown.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Name, type and processor group can only be edited for a single entry; with several
            // entries the fields show the shared value or a not-applicable text and are disabled.
            boolean single = wizard.getOptionList().size() == 1;
            List<String> typeNames = new ArrayList<String>();
            if (wizard.getTypeList() != null) {
                wizard.getTypeList().forEach(type -> typeNames.add(type.getName()));
            }
            // sort(null) orders the type names by their natural string order.
            typeNames.sort(null);
            comboType.setItems(typeNames.toArray(new String[0]));
            txtName.setText(common(AddActionOptions::getElementName, Messages.AddElementInfoPage_NAMultipleElements));
            comboType.setText(common(AddActionOptions::getTypeName, Messages.AddElementInfoPage_NAMultipleTypes));
            // The processor group list depends on the type text just set, so it is refilled before
            // the group text is set.
            typeSelected();
            // A null processor group maps to null, which common turns into an empty string, so
            // entries without a group count as one shared empty value.
            comboProcGrp.setText(common(options -> options.getProcessorGroup() == null ? null
                    : options.getProcessorGroup().getName(), Messages.AddElementInfoPage_NAMultipleProcGroups));
            txtName.setEnabled(single);
            comboType.setEnabled(single);
            comboProcGrp.setEnabled(single);
        }
        super.setVisible(visible);
    }

    /**
     * Write the page's values into the wizard's entries. With one entry, its name, type and
     * processor group are checked and written first.
     * <br>
     * @return 1 when the entry is not valid, which keeps the wizard open; 0 otherwise
     */
    public int updateAddElementParameters() {
        List<AddActionOptions> optionList = wizard.getOptionList();
        // The name, type and group checks apply only to a single entry; several entries keep their
        // own values.
        if (optionList.size() == 1) {
            AddActionOptions options = optionList.get(0);
            String name = txtName.getText().trim();
            // The type is looked up by the combo's text among the wizard's types; a null result is
            // reported below as no type selected.
            Type type = Type.getTypeBaseOnName(comboType.getText(), wizard.getTypeList());
            String nameError = EndevorUtils.validateElementName(name);
            // Checks run in order: empty name, then the validator's message, then the type; only
            // the first failure is shown.
            if (name.isEmpty()) {
                setErrorMessage(Messages.AddElementInfoPage_ElementNameMissing_error);
            } else if (nameError != null) {
                setErrorMessage(NLS.bind(Messages.AddElementInfoPage_ElementNameInvalid_error, nameError));
            } else if (type == null) {
                setErrorMessage(Messages.AddElementInfoPage_TypeNotSelected_error);
            } else {
                setErrorMessage(null);
            }
            // Returning here leaves the entry unchanged, so a failed check writes nothing into it.
            if (getErrorMessage() != null) {
                return 1;
            }
            options.setElementName(name);
            options.setType(type);
            options.setProcessGroupId(type.getProcessorGroupByName(comboProcGrp.getText()));
            // The add becomes an update when the wizard has an element or the project already
            // holds an element with this name and type; && binds tighter than ||, so a null
            // project only skips the lookup.
            boolean exists = wizard.getElement() != null
                    || project != null && project.findElementInProject(name, type.getName()) != null;
            options.setDoUpdate(exists);
            // The warning is shown but does not stop the wizard; 0 is still returned.
            if (exists) {
                setMessage(Messages.AddElementInfoPage_ElementExists_warning, IMessageProvider.WARNING);
            }
        }
        // The remaining values are shared, so each entry gets the same CCID, comment, options and
        // truncate choice.
        for (AddActionOptions options : optionList) {
            options.setCcid(txtCcid.getText());
            options.setComment(txtComment.getText());
            options.setOverrideCcidComment(btnOverrideCcid.getSelection());
            options.setGenerateAfterAdd(btnGenerate.getSelection());
            options.setOverrideSignout(btnOverrideSignout.getSelection());
            options.setAddToEndevor(btnAddToEndevor.getSelection());
            // truncateLines gives null when no radio is selected.
            options.setTruncateLines(truncateLines());
        }
        return 0;
    }

    /**
     * Store CCID, comment and the options when Remember options is checked; the page starts
     * from them the next time it opens.
     */
    public void updatePreferenceStore() {
        // Nothing is written when Remember options is unchecked, so the previously saved values
        // stay in the file.
        if (btnRemember.getSelection()) {
            store.setValue(PREF_CCID, txtCcid.getText());
            store.setValue(PREF_COMMENT, txtComment.getText());
            // Every check box is stored under its key, including Remember options itself.
            checks.forEach((key, button) -> store.setValue(key, button.getSelection()));
            // The truncate choice is stored by its enum name, which loadPreferences compares with
            // each radio's value name.
            store.setValue(PREF_TRUNCATE, truncateLines().name());
            try {
                store.save();
            } catch (IOException e) {
                // A failed save is only logged, and the wizard goes on.
                LOG.log(Level.WARNING, "Options not remembered: " + e.getMessage()); //$NON-NLS-1$
            }
        }
    }

    private void loadPreferences() {
        store = new PreferenceStore(PREFERENCES_FILE);
        // Defaults apply when a key is missing: Add to Endevor checked and the truncate choice
        // ONLY_SPACES; other booleans default to false and strings to empty.
        store.setDefault(PREF_ADD, true);
        store.setDefault(PREF_TRUNCATE, TruncateLines.ONLY_SPACES.name());
        try {
            store.load();
        } catch (IOException e) {
            // nothing remembered yet: the defaults stay
        }
        txtCcid.setText(store.getString(PREF_CCID));
        txtComment.setText(store.getString(PREF_COMMENT));
        checks.forEach((key, button) -> button.setSelection(store.getBoolean(key)));
        // The radio whose value name equals the stored text is selected; a stored text matching no
        // value leaves every radio unselected.
        truncateRadios.forEach((value, radio) -> radio.setSelection(value.name().equals(store.getString(PREF_TRUNCATE))));
    }

    private TruncateLines truncateLines() {
        // Walks the radios in declaration order and returns the first selected value, or null when
        // none is.
        return truncateRadios.keySet().stream().filter(value -> truncateRadios.get(value).getSelection())
                .findFirst().orElse(null);
    }

    /**
     * Offer the processor groups of the type in the type combo.
     */
    private void typeSelected() {
        // When the combo text matches no type, the processor group combo is emptied.
        Type type = Type.getTypeBaseOnName(comboType.getText(), wizard.getTypeList());
        List<String> names = new ArrayList<String>();
        if (type != null) {
            EndevorUtils.fillListWithProcGrpNames(type, names, true);
        }
        comboProcGrp.setItems(names.toArray(new String[0]));
    }

    /**
     * @return the value that all entries share, or the text for several values
     */
    private String common(Function<AddActionOptions, String> value, String multiple) {
        // Values are compared as strings with null mapped to empty; entries named A and A give A,
        // while A and B give the multiple text, as does an empty entry list because its set is
        // empty.
        Set<String> values = wizard.getOptionList().stream().map(options -> Objects.toString(value.apply(options), "")) //$NON-NLS-1$
                .collect(Collectors.toSet());
        return values.size() == 1 ? values.iterator().next() : multiple;
    }

    private Group group(Composite parent, Control above, String text) {
        // Groups stretch to the right edge under the given control and get their own FormLayout so
        // place works inside them.
        Group group = place(new Group(parent, SWT.NONE), above, null, -1);
        group.setLayout(new FormLayout());
        group.setText(text);
        return group;
    }

    private Button check(Composite parent, Control above, String key, String text) {
        // Boxes enter checks in creation order, which is also the order they are loaded and saved.
        Button button = place(new Button(parent, SWT.CHECK), above, null, 0);
        button.setText(text);
        checks.put(key, button);
        return button;
    }

    private static Label label(Composite parent, Control above, Control beside, String text) {
        Label label = place(new Label(parent, SWT.NONE), above, beside, 0);
        label.setText(text);
        return label;
    }

    /**
     * Attach a control below another (or at the top), or beside another on its line.
     * <br>
     * @param width - 0 for the control's own width, -1 to reach the right edge
     */
    private static <T extends Control> T place(T control, Control above, Control beside, int width) {
        FormData data = new FormData();
        // A control beside another is centred vertically on it; otherwise it goes 6 pixels under
        // the control above, or 6 pixels from the parent's top.
        data.top = beside != null ? new FormAttachment(beside, 0, SWT.CENTER)
                : above != null ? new FormAttachment(above, 6) : new FormAttachment(0, 6);
        // The left edge is 6 pixels right of the neighbour, or 6 pixels from the parent's left
        // edge.
        data.left = beside != null ? new FormAttachment(beside, 6) : new FormAttachment(0, 6);
        // Width 0 sets neither width nor right attachment, so the control keeps its preferred
        // width.
        if (width < 0) {
            data.right = new FormAttachment(100, -6);
        } else if (width > 0) {
            data.width = width;
        }
        control.setLayoutData(data);
        return control;
    }
}
