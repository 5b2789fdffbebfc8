package com.ca.endevor.ui;

import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.model.Connection;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.ProjectController;
import com.ca.endevor.model.ese.ESEDsname;
import com.ca.endevor.model.ese.ESEUSSPath;
import com.ca.endevor.ui.wizards.AddElementWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the add element wizard as the plug-in's add action does in the IDE, and prints each entry
 * after Finish. The server's address is the system property <code>scm.url</code>.
 * <br>
 * Arguments: <code>project|explorer|element NAME=ENV/STAGE/SYSTEM/SUBSYSTEM... [SELECTION...]</code>,
 * a selection being <code>DSN(MEMBER)</code>, a sequential <code>DSN</code>, <code>/uss/folder/file</code>
 * or a local file.
 */
public final class AddElementLauncher {

    private static final Pattern PROJECT = Pattern.compile("([^=]+)=([^/]+)/([^/]+)/([^/]+)/([^/]+)"); //$NON-NLS-1$
    private static final Pattern MEMBER = Pattern.compile("(.+)\\((.+)\\)"); //$NON-NLS-1$

    private AddElementLauncher() {
    }

    /**
     * Opens the wizards one after the other, until one is cancelled.
     * <br>
     * @param args - the way to open, the projects and the selection
     */
    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        Connection connection = new Connection("SCM", System.getProperty("scm.url", "http://localhost:8765")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (AddElementWizard wizard : createWizards(connection, args)) {
            if (new WizardDialog(shell, wizard).open() != Window.OK) {
                break;
            }
            wizard.getOptionList().forEach(System.out::println);
        }
        display.dispose();
    }

    /**
     * Registers the projects and makes the wizards in the way asked: <code>project</code> shows the
     * source page of the first project, <code>explorer</code> the source page of the selection with
     * no project yet, <code>element</code> the info page for each element of the selection.
     * <br>
     * @param connection - connection to the server
     * @param args - the way to open, the projects and the selection
     * @return the wizards to open
     */
    public static List<AddElementWizard> createWizards(Connection connection, String[] args) {
        Project project = null;
        List<Object> selection = new ArrayList<Object>();
        for (int i = 1; i < args.length; i++) {
            Matcher spec = PROJECT.matcher(args[i]);
            if (spec.matches()) {
                Project registered = new Project(spec.group(1), connection, spec.group(2), spec.group(3),
                        spec.group(4), spec.group(5));
                ProjectController.getInstance().addProject(registered);
                project = project == null ? registered : project;
            } else {
                selection.add(toSelection(connection, args[i]));
            }
        }
        List<AddElementWizard> wizards = new ArrayList<AddElementWizard>();
        if ("project".equals(args[0])) { //$NON-NLS-1$
            wizards.add(new AddElementWizard(project, null));
        } else if ("explorer".equals(args[0])) { //$NON-NLS-1$
            wizards.add(new AddElementWizard(null, selection));
        } else {
            List<AddActionOptions> entries = new AddElementWizard(project, selection).getOptionList();
            for (AddActionOptions options : entries) {
                wizards.add(new AddElementWizard(project, options,
                        project.findElementInProject(options.getElementName(), options.getTypeName()),
                        false, entries.size() > 1, 0));
            }
        }
        return wizards;
    }

    private static Object toSelection(Connection connection, String arg) {
        Matcher member = MEMBER.matcher(arg);
        if (new File(arg).isFile()) {
            return arg;
        } else if (arg.startsWith("/")) { //$NON-NLS-1$
            return new ESEUSSPath(connection, FilenameUtils.getFullPathNoEndSeparator(arg), FilenameUtils.getName(arg));
        } else if (member.matches()) {
            return new ESEDsname(connection, member.group(1), member.group(2), false);
        }
        return new ESEDsname(connection, arg, null, true);
    }
}
