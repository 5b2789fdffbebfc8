/*
 * Drives the add-element wizards that AddElementLauncher.createWizards builds from command-line
 * style arguments, working their SWT controls without user input and checking error messages, page
 * completion and the resulting options. Each test shows a wizard in a non-blocking Driver dialog
 * and finds widgets by type and depth-first position, or buttons by their text. It sets widget
 * values and fires Selection events by hand so the pages' listeners react as if clicked. Widget
 * indexes depend on the pages' layout order, so adding or reordering controls shifts them.
 */
package com.ca.endevor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ca.endevor.ui.AddElementLauncher;
import com.ca.endevor.ui.wizards.AddElementWizard;
import com.ca.endevor.ui.wizards.Messages;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Drives the wizard as the start opens it, on the server stand-in, through its controls.
 */
public class WizardTest {

    /**
     * Location argument given to every wizard; the explorer test expects the part before "=" as
     * the first combo's text.
     */
    private static final String DEV = "FIN-DEV=DEV/1/FINANCE/ACCTPAY";

    /** The wizard's dialog, open without blocking */
    private static class Driver extends WizardDialog {

        /**
         * Blocking is turned off so open() returns at once and the test thread can work the
         * controls while the dialog stays open.
         */
        Driver(AddElementWizard wizard) {
            super(new Shell(Display.getDefault()), wizard);
            setBlockOnOpen(false);
            open();
        }

        /**
         * Overridden only to make these WizardDialog methods callable from the tests.
         */
        @Override
        public void nextPressed() {
            super.nextPressed();
        }

        @Override
        public void finishPressed() {
            super.finishPressed();
        }

        WizardPage page() {
            return (WizardPage) getCurrentPage();
        }

        /**
         * The root composite belongs to the current page, so after nextPressed callers must fetch
         * it again.
         */
        Composite controls() {
            return (Composite) page().getControl();
        }
    }

    private static Driver open(String... args) throws Exception {
        Display.getDefault();
        // Only the first wizard the launcher returns is shown.
        return new Driver(AddElementLauncher.createWizards(StubServer.connection(), args).get(0));
    }

    @Test
    public void projectWayAddsEmptyElementsThenFinishesWithTheInfoValues() throws Exception {
        Driver dialog = open("project", DEV);
        Composite page = dialog.controls();
        // Combo 1 takes the type and combo 2 the processor group, going by their order on the
        // page.
        select(nth(page, Combo.class, 1), "COBOL");
        select(nth(page, Combo.class, 2), "COBDBL");
        // Pressing Empty twice adds two identical rows, so the second is flagged as a duplicate
        // and the page cannot complete.
        click(page, Messages.EndevorSourceFilePage_btnEmpty_title);
        click(page, Messages.EndevorSourceFilePage_btnEmpty_title);
        Table table = nth(page, Table.class, 0);
        // "EMPTY COBOL COBDBL" is 5 + 1 + 5 + 1 + 6 = 18 characters, the first three joined cells.
        assertEquals("EMPTY COBOL COBDBL", row(table, 0).substring(0, 18));
        assertTrue(row(table, 1).endsWith(Messages.EndevorSourceFilePage_ErrorDuplicatesExists));
        assertEquals(Messages.EndevorSourceFilePage_ProblemWithSources, dialog.page().getErrorMessage());
        assertFalse(dialog.page().isPageComplete());

        // Deleting the checked duplicate row clears the page error.
        table.getItem(1).setChecked(true);
        click(page, Messages.EndevorSourceFilePage_btnDelete_text);
        assertNull(dialog.page().getErrorMessage());
        dialog.nextPressed();
        // The next page shows the location's subsystem among its control texts.
        assertTrue(texts(dialog.controls()).contains("ACCTPAY"));
        nth(dialog.controls(), Text.class, 1).setText("CCID01");
        nth(dialog.controls(), Text.class, 2).setText("Fix");
        dialog.finishPressed();
        assertEquals(Window.OK, dialog.getReturnCode());
        // Source stays empty for an empty element, while ccid and comment come from text fields 1
        // and 2.
        assertEquals("EMPTY type=COBOL procGroup=COBDBL source= retrieveToLocal=false update=false ccid=CCID01"
                + " comment=Fix overrideCcidComment=false generate=false overrideSignout=false add=true"
                + " truncateLines=ONLY_SPACES", ((AddElementWizard) dialog.page().getWizard()).getOptionList().get(0).toString());
    }

    @Test
    public void elementWayKeepsAnEntryWithNoNameOpenAndRemembersTheOptions() throws Exception {
        // An empty temporary file whose path is passed twice, which gives two wizards.
        File paycalc = new File(Files.createTempDirectory("src").toFile(), "PAYCALC.cbl");
        paycalc.createNewFile();
        List<AddElementWizard> wizards = AddElementLauncher.createWizards(StubServer.connection(),
                new String[] {"element", DEV, paycalc.getPath(), paycalc.getPath()});
        Driver dialog = new Driver(wizards.get(0));
        Text name = nth(dialog.controls(), Text.class, 0);
        // The element name is the file name without its extension.
        assertEquals("PAYCALC", name.getText());
        name.setText("");
        // Finishing without a name keeps the dialog open, as the non-null shell shows, and reports
        // the error.
        dialog.finishPressed();
        assertEquals(Messages.AddElementInfoPage_ElementNameMissing_error, dialog.page().getErrorMessage());
        assertNotNull(dialog.getShell());

        name.setText("PAYCALC");
        nth(dialog.controls(), Text.class, 1).setText("REM01");
        // click flips the check box before firing the event, because a fired event alone does not
        // change its selection.
        click(dialog.controls(), Messages.AddElementInfoPage_RememberOptions_check);
        dialog.finishPressed();
        // The remembered options carry over to the second wizard, which opens with REM01 already
        // filled in.
        assertTrue(wizards.get(0).getFirstOptions().toString().contains("update=true ccid=REM01"));
        Driver next = new Driver(wizards.get(1));
        assertEquals("REM01", nth(next.controls(), Text.class, 1).getText());
        next.close();
    }

    @Test
    public void explorerWayBrowsesTheMainframeAndUpdatesTheCheckedRows() throws Exception {
        Driver dialog = open("explorer", DEV, "/u/user/src/report1.cbl");
        Composite page = dialog.controls();
        assertEquals("FIN-DEV", nth(page, Combo.class, 0).getText());
        // One-element array so the lambda can hand its result back to the test thread.
        String[] browseTexts = new String[1];
        // The queued runnable runs in the modal browse dialog's event loop, so the click at the
        // browse button returns only after it has pressed OK.
        Display.getDefault().asyncExec(() -> {
            Shell browse = List.of(Display.getDefault().getShells()).stream()
                    .filter(shell -> shell.getText().equals(Messages.BrowseDirectoryDialog_title)).findFirst().get();
            Text path = nth(browse, Text.class, 0);
            // An unmatched dataset name makes the dialog show an "unknown path" text, which is
            // captured before the real listing.
            path.setText("USER.NONE");
            click(browse, Messages.BrowseDirectoryDialog_List_btn);
            browseTexts[0] = texts(browse).toString();
            path.setText("USER.COBOL.SRC");
            click(browse, Messages.BrowseDirectoryDialog_List_btn);
            // Picking list items 0 and 2 adds those members as rows.
            nth(browse, org.eclipse.swt.widgets.List.class, 0).select(new int[] {0, 2});
            click(browse, IDialogConstants.OK_LABEL);
        });
        click(page, Messages.EndevorSourceFilePage_btnDSNBrowse_text);
        assertTrue(browseTexts[0].contains("unknown path USER.NONE"));
        Table table = nth(page, Table.class, 0);
        // Column 3 of a row holds the dataset with the member name in parentheses.
        assertEquals("PROG3 USER.COBOL.SRC(PROG3)", table.getItem(2).getText(0) + " " + table.getItem(2).getText(3));

        // setChecked fires no event, so each check is followed by a Selection event with CHECK
        // detail to make the page react.
        for (int index : new int[] {1, 2}) {
            Event check = new Event();
            check.item = table.getItem(index);
            check.detail = SWT.CHECK;
            table.getItem(index).setChecked(true);
            table.notifyListeners(SWT.Selection, check);
        }
        // With only some rows checked, button 3 shows the grayed state.
        assertTrue(nth(page, Button.class, 3).getGrayed());
        select(nth(page, Combo.class, 1), "COBOL");
        click(page, Messages.EndevorSourceFilePage_btnUpdate_text);
        // Update sets the type only on the checked rows 1 and 2, so row 0 keeps an empty type and
        // the line starts with a space.
        assertEquals(" COBOL COBOL", table.getItem(0).getText(1) + " " + table.getItem(1).getText(1) + " "
                + table.getItem(2).getText(1));
        assertEquals(Messages.AddElementInfoPage_TypeNotSelected_error, table.getItem(0).getText(4));
        assertEquals(Messages.AddElementInfoPage_ElementExists_warning, table.getItem(2).getText(4));
        assertEquals(Messages.EndevorSourceFilePage_ProblemWithSources, dialog.page().getErrorMessage());
        assertFalse(dialog.page().isPageComplete());
        dialog.close();
    }

    /**
     * Joins all cells with single spaces, so an empty cell leaves two spaces in a row.
     */
    private static String row(Table table, int index) {
        List<String> cells = new ArrayList<String>();
        for (int column = 0; column < table.getColumnCount(); column++) {
            cells.add(table.getItem(index).getText(column));
        }
        return String.join(" ", cells);
    }

    /**
     * Collects getText results depth-first through the tree, skipping any control that has no
     * public getText method.
     */
    private static List<String> texts(Control control) {
        List<String> texts = new ArrayList<String>();
        try {
            texts.add((String) control.getClass().getMethod("getText").invoke(control));
        } catch (ReflectiveOperationException e) {
            // a control with no text
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                texts.addAll(texts(child));
            }
        }
        return texts;
    }

    /**
     * Walks the tree in pre-order, the root before its children, which fixes the order the nth
     * indexes count.
     */
    private static <T extends Control> List<T> all(Control control, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        if (kind.isInstance(control)) {
            found.add(kind.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(all(child, kind));
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when fewer matching controls exist.
     */
    private static <T extends Control> T nth(Control root, Class<T> kind, int index) {
        return all(root, kind).get(index);
    }

    private static void click(Control root, String text) {
        // Matches the exact button text and throws NoSuchElementException when no button has it.
        Button button = all(root, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
        if ((button.getStyle() & SWT.CHECK) != 0) {
            button.setSelection(!button.getSelection());
        }
        button.notifyListeners(SWT.Selection, new Event());
    }

    private static void select(Combo combo, String text) {
        // setText fires no Selection event, so one is sent for the page's listeners.
        combo.setText(text);
        combo.notifyListeners(SWT.Selection, new Event());
    }
}
