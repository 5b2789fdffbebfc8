/*
 * Checks Connection and Project against the data served by the stub server process: types load per
 * environment, stage and system, element lookups match both name and type, and host paths list
 * datasets, members or files. All tests share the one connection that StubServer starts.
 */
package com.ca.endevor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ca.endevor.model.Connection;
import com.ca.endevor.model.Project;
import com.ca.endevor.model.entities.Type;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void typesComeFromTheLocationAsked() throws Exception {
        // The stub data has three types for DEV stage 1 FINANCE, in this order, while stage 2 of
        // the same system has none.
        List<Type> types = StubServer.connection().loadAndGetTypes("DEV", "1", "FINANCE");
        assertEquals("COBOL JCL COPYBOOK", types.stream().map(Type::getName).collect(Collectors.joining(" ")));
        assertEquals("COBDBL", Type.getTypeBaseOnName("COBOL", types).getProcessorGroupByName("COBDBL").getName());
        assertTrue(StubServer.connection().loadAndGetTypes("DEV", "2", "FINANCE").isEmpty());
    }

    @Test
    public void projectFindsOnlyExistingElements() throws Exception {
        Project project = new Project("P", StubServer.connection(), "DEV", "1", "FINANCE", "ACCTPAY");
        // PAYCALC exists only as COBOL, so the same name with JCL must not be found.
        assertNotNull(project.findElementInProject("PAYCALC", "COBOL"));
        assertNull(project.findElementInProject("PAYCALC", "JCL"));
        assertNull(project.findElementInProject("MISSING", "COBOL"));
    }

    @Test
    public void hostPathsAreListed() throws Exception {
        Connection connection = StubServer.connection();
        // A pattern lists matching datasets with their kind, a dataset lists its members and a USS
        // folder its files; each entry's parts are joined by spaces.
        assertEquals("PDS USER.COBOL.SRC,SEQ USER.JCL.SEQ", listing(connection, "USER.*"));
        assertEquals("MEMBER PROG1,MEMBER PROG2,MEMBER PROG3", listing(connection, "USER.COBOL.SRC"));
        assertEquals("FILE backup.jcl,FILE report1.cbl", listing(connection, "/u/user/src"));
        // An unknown path must throw IOException with this message; reaching the final throw means
        // it was listed instead.
        try {
            listing(connection, "USER.NONE");
        } catch (IOException e) {
            assertEquals("unknown path USER.NONE", e.getMessage());
            return;
        }
        throw new AssertionError("an unknown path was listed");
    }

    private static String listing(Connection connection, String path) throws IOException {
        return connection.listPath(path).stream().map(entry -> String.join(" ", entry)).collect(Collectors.joining(","));
    }
}
