package com.ca.endevor.model;

import com.ca.endevor.model.entities.BaseElement;
import com.ca.endevor.model.entities.ProcessorGroup;
import com.ca.endevor.model.entities.Type;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * A connection to the SCM server. Each request is a plain HTTP GET, and each answer is lines of
 * tab separated fields; a failed request answers with an error status and a text.
 */
public class Connection {

    private static final Logger LOG = Logger.getLogger(Connection.class.getName());

    private final String connectionName;
    private final String address;

    /**
     * @param connectionName - name of the connection
     * @param address - base URL of the server, such as <code>http://localhost:8765</code>
     */
    public Connection(String connectionName, String address) {
        this.connectionName = connectionName;
        this.address = address;
    }

    /**
     * @return name of the connection
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Asks the server for the types of a location.
     * <br>
     * @param env - environment
     * @param stage - stage
     * @param system - system
     * @return the types with their processor groups; empty when the request fails
     */
    public List<Type> loadAndGetTypes(String env, String stage, String system) {
        List<Type> types = new ArrayList<Type>();
        for (String[] fields : requestOrEmpty("types", "env", env, "stage", stage, "system", system)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            List<ProcessorGroup> groups = new ArrayList<ProcessorGroup>();
            for (String group : fields[2].split(",")) { //$NON-NLS-1$
                groups.add(new ProcessorGroup(group));
            }
            types.add(new Type(fields[0], fields[1], groups));
        }
        return types;
    }

    /**
     * Asks the server for the elements of a location.
     * <br>
     * @param env - environment
     * @param stage - stage
     * @param system - system
     * @param subsystem - subsystem
     * @return the elements; empty when the request fails
     */
    public List<BaseElement> loadElements(String env, String stage, String system, String subsystem) {
        return requestOrEmpty("elements", "env", env, "stage", stage, "system", system, "subsystem", subsystem) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                .stream().map(fields -> new BaseElement(fields[1], fields[0])).collect(Collectors.toList());
    }

    /**
     * Lists a path of the host: the datasets matching a pattern such as <code>USER.*</code>, the
     * members of a partitioned dataset, or the entries of a USS folder.
     * <br>
     * @param path - dataset pattern, dataset name or USS folder
     * @return one entry a line: its kind (<code>PDS</code>, <code>SEQ</code>, <code>MEMBER</code>,
     *     <code>DIR</code> or <code>FILE</code>) and its name
     * @throws IOException - when the server can't list the path, with the server's text
     */
    public List<String[]> listPath(String path) throws IOException {
        return request("list", "path", path); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private List<String[]> requestOrEmpty(String what, String... params) {
        try {
            return request(what, params);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Request " + what + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            return new ArrayList<String[]>();
        }
    }

    private List<String[]> request(String what, String... params) throws IOException {
        StringBuilder url = new StringBuilder(address).append('/').append(what);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection http = (HttpURLConnection) URI.create(url.toString()).toURL().openConnection();
        boolean ok = http.getResponseCode() == HttpURLConnection.HTTP_OK;
        try (InputStream body = ok ? http.getInputStream() : http.getErrorStream()) {
            List<String> lines = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8))
                    .lines().collect(Collectors.toList());
            if (!ok) {
                throw new IOException(String.join(" ", lines)); //$NON-NLS-1$
            }
            return lines.stream().map(line -> line.split("\t", -1)).collect(Collectors.toList()); //$NON-NLS-1$
        }
    }
}
