/*
 * Stand-in for the mainframe SCM server, which can't be had here: it answers the client's
 * requests (see com.ca.endevor.model.Connection) from a data folder, with the JDK alone.
 *
 * Start: java stubs/ScmServerStub.java PORT DATA_FOLDER   (listens on the loopback address)
 *
 * GET /types?env=&stage=&system=               lines TYPE, EXTENSION, PROCESSOR GROUPS (comma separated)
 * GET /elements?env=&stage=&system=&subsystem=  lines TYPE, ELEMENT
 * GET /list?path=                               lines KIND, NAME: a dataset pattern (USER.*) gives PDS and
 *                                               SEQ, a partitioned dataset its MEMBERs, /a/uss/folder DIR and FILE
 * Fields are tab separated. An unknown location or path answers 404 with a text.
 *
 * Data: types.txt (ENV STAGE SYSTEM TYPE EXTENSION GROUPS), elements.txt (ENV STAGE SYSTEM SUBSYSTEM
 * TYPE ELEMENT), datasets/ (a folder is a partitioned dataset of member files, a file a sequential
 * dataset) and uss/ (the USS file system).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class ScmServerStub {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String answer;
            try {
                answer = answer(data, exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            } catch (IOException | RuntimeException e) {
                status = 404;
                answer = String.valueOf(e.getMessage());
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("SCM server stand-in on " + server.getAddress());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String answer(Path data, String request, Map<String, String> q) throws IOException {
        String[] location = {q.get("env"), q.get("stage"), q.get("system"), q.get("subsystem")};
        switch (request) {
        case "/types":
            return rows(data.resolve("types.txt"), location, 3);
        case "/elements":
            rows(data.resolve("types.txt"), location, 3);
            return rows(data.resolve("elements.txt"), location, 4);
        case "/list":
            return list(data, q.get("path"));
        default:
            throw new IOException("unknown request " + request);
        }
    }

    /** The rows whose first fields are the location, without those fields; an error if none is. */
    private static String rows(Path table, String[] location, int keys) throws IOException {
        List<String> rows = Files.readAllLines(table).stream().map(line -> line.split("\t", -1))
                .filter(fields -> fields.length > keys && IntStream.range(0, keys)
                        .allMatch(i -> fields[i].equals(location[i])))
                .map(fields -> String.join("\t", List.of(fields).subList(keys, fields.length)))
                .collect(Collectors.toList());
        if (rows.isEmpty() && keys == 3) {
            throw new IOException("unknown location " + String.join("/", Arrays.asList(location).subList(0, 3)));
        }
        return String.join("\n", rows);
    }

    private static String list(Path data, String path) throws IOException {
        if (path.startsWith("/")) {
            return entries(data.resolve("uss" + path), "DIR", "FILE", name -> true, path);
        }
        Path datasets = data.resolve("datasets");
        if (path.contains("*")) {
            Pattern pattern = Pattern.compile(Stream.of(path.split("\\*", -1)).map(Pattern::quote)
                    .collect(Collectors.joining(".*")));
            return entries(datasets, "PDS", "SEQ", name -> pattern.matcher(name).matches(), path);
        }
        return entries(datasets.resolve(path), null, "MEMBER", name -> true, path);
    }

    /** The entries of a folder, folders as folderKind and files as fileKind, sorted by name. */
    private static String entries(Path folder, String folderKind, String fileKind,
            Predicate<String> wanted, String path) throws IOException {
        if (!Files.isDirectory(folder)) {
            throw new IOException("unknown path " + path);
        }
        try (Stream<Path> children = Files.list(folder)) {
            return children.filter(child -> wanted.test(child.getFileName().toString())
                            && (folderKind != null || Files.isRegularFile(child)))
                    .map(child -> (Files.isDirectory(child) ? folderKind : fileKind) + "\t" + child.getFileName())
                    .sorted(Comparator.comparing(line -> line.split("\t")[1]))
                    .collect(Collectors.joining("\n"));
        }
    }
}
