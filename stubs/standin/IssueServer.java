/*
 * Stand-in for the app's server, which is not part of this project: it answers the
 * profile-change requests under Index/Profileissues/ and serves the introduction page. It loads
 * the requests from the JSON file named on its command line, keeps them in memory, and takes any
 * token. Start: java standin.IssueServer stubs/issues.json [port, 8080 by default].
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class IssueServer {
    private static final String ISSUES = "/Index/Profileissues/";
    private final Gson mGson = new Gson();
    private final List<Issue> mIssues;
    private final File mIntroducePage;
    private final HttpServer mServer;

    public static void main(String[] args) throws IOException {
        IssueServer server = new IssueServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("stand-in server on http://localhost:" + server.getPort() + "/");
    }

    /** Serves at once on 127.0.0.1; port 0 takes a free one. */
    public IssueServer(String issuesFile, int port) throws IOException {
        File file = new File(issuesFile);
        mIssues = mGson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<Issue>>() {}.getType());
        mIntroducePage = new File(file.getParentFile(), "introduce.html");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized int getStatus(int id) {
        return find(String.valueOf(id)).status;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/introduce.html")) {
            body = Files.readAllBytes(mIntroducePage.toPath());
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            Map<String, String> form = new HashMap<>();
            for (String field : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[pair.length - 1], "UTF-8"));
            }
            body = mGson.toJson(answer(path, form)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        if (path.equals(ISSUES + "issuesList")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Issue issue : mIssues) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", issue.id);
                row.put("add_time", issue.add_time);
                row.put("status", issue.status);
                row.put("generation", issue.generation);
                row.put("name", issue.new_content.name);
                row.put("brief", issue.new_content.brief);
                rows.add(row);
            }
            return reply(1, "ok", rows);
        }
        Issue issue = find(form.get("id"));
        if (issue == null) {
            return reply(0, "申请不存在", null);
        } else if (path.equals(ISSUES + "issuesDetail")) {
            return reply(1, "ok", issue);
        } else if (!path.equals(ISSUES + "merge") && !path.equals(ISSUES + "discard")) {
            return reply(0, "未知接口", null);
        } else if (issue.status != 0) {
            return reply(0, "该申请已审核", null);
        }
        issue.status = path.endsWith("merge") ? 1 : 2;
        return reply(1, issue.status == 1 ? "审核通过" : "已设为无效", null);
    }

    private Issue find(String id) {
        for (Issue issue : mIssues) {
            if (String.valueOf(issue.id).equals(id)) {
                return issue;
            }
        }
        return null;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    static class Content {
        String name;
        String brief;
    }

    static class Issue {
        int id;
        long add_time;
        int status;
        String generation;
        String participant_name;
        Content old_content;
        Content new_content;
    }
}
