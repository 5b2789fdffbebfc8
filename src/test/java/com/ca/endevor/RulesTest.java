/*
 * Checks the rules for element names, for type lookup, and for how the add wizard turns chosen
 * sources into entries, using two in-memory types.
 */
package com.ca.endevor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ca.endevor.core.utils.EndevorUtils;
import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;
import com.ca.endevor.model.ese.ESEDsname;
import com.ca.endevor.model.ese.ESEUSSPath;
import com.ca.endevor.ui.wizards.AddElementWizard;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class RulesTest {

    /**
     * COBOL has extension cbl and one processor group; JCL has none.
     */
    private static final List<Type> TYPES = List.of(new Type("COBOL", "cbl", List.of(new ProcessorGroup("COBNBL"))),
            new Type("JCL", "jcl", List.of()));

    @Test
    public void elementNamesAreAtMost255LettersDigitsAndNationalCharacters() {
        // Letters, digits and @ # $ pass up to 255 characters; 256 characters, a hyphen or an
        // accented letter each give a message.
        assertNull(EndevorUtils.validateElementName("Pay@#$1"));
        assertNull(EndevorUtils.validateElementName("A".repeat(255)));
        assertNotNull(EndevorUtils.validateElementName("A".repeat(256)));
        assertNotNull(EndevorUtils.validateElementName("PAY-1"));
        assertNotNull(EndevorUtils.validateElementName("PAYÉ"));
    }

    @Test
    public void typeLookupByExtensionIgnoresCaseAndToleratesNoList() {
        // Extension matching ignores case, and a null type list or an unknown extension gives
        // null.
        assertEquals("COBOL", Type.getTypeBaseOnExtension("CBL", TYPES).getName());
        assertNull(Type.getTypeBaseOnExtension("cbl", null));
        assertNull(Type.getTypeBaseOnExtension("asm", TYPES));
        assertNull(Type.getTypeBaseOnName(null, TYPES));
    }

    @Test
    public void selectedSourcesAreUppercasedAndTruncatedToElementNames() {
        // Display.getDefault creates the SWT display on this thread before the wizard is built.
        Display.getDefault();
        AddElementWizard wizard = new AddElementWizard(null, null);
        wizard.setTypeList(TYPES);
        // A local file, a PDS member, a sequential dataset and a USS file are added, the local one
        // relative to /home/src.
        wizard.addToOptionsList(List.of("payroll01.cbl", new ESEDsname(null, "USER.SRC", "member123", false),
                new ESEDsname(null, "USER.SEQ", "ignored", true), new ESEUSSPath(null, "/u/src", "nightlyjob.jcl")),
                "/home/src", null, null, true, true, true);
        List<AddActionOptions> entries = wizard.getOptionList();
        // toString is cut before " update" so only the leading fields are compared; element names
        // are the file or member name uppercased and cut to eight characters, e.g. payroll01
        // becomes PAYROLL0.
        assertEquals("PAYROLL0 type=COBOL procGroup=null source=/home/src/payroll01.cbl retrieveToLocal=true",
                entries.get(0).toString().split(" update")[0]);
        // The member gets no type, and its source is written as dataset(member).
        assertEquals("MEMBER12 null USER.SRC(member123)", line(entries.get(1)));
        // The sequential dataset gets an empty element name and no type, and its source is the
        // dataset alone.
        assertEquals(" null USER.SEQ", line(entries.get(2)));
        assertEquals("NIGHTLYJ JCL /u/src/nightlyjob.jcl", line(entries.get(3)));
    }

    private static String line(AddActionOptions options) {
        return options.getElementName() + " " + options.getTypeName() + " " + options.getSource();
    }
}
