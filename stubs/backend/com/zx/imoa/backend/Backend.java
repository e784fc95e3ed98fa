package com.zx.imoa.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Buffer;

/**
 * Stand-in for the app's backend (which can't be had here), on OkHttp's MockWebServer: no business
 * logic. Every POST is answered by its api_num from an answers map (one answer, or a list served in
 * turn, the last one repeating); a GET (the file and image downloads) is answered with the file,
 * under the files folder, that one of its parameter values names. Every request is recorded with
 * its form fields so that a run can read what the app sent.
 */
public class Backend extends Dispatcher {
    private static final Pattern MULTIPART_FIELD = Pattern.compile("name=\"([^\"]+)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<JsonElement>> answers = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private File filesDir;

    /** Starts the stand-in on this machine's loopback address. */
    public Backend start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base URL to put in BasicConfig.SERVER_NAME and SERVER_NAME_UPLOADFILE. */
    public String url() {
        return server.url("/").toString();
    }

    /** Adds the answers of a JSON object {api_num: answer or [answers]}; files are looked up beside it. */
    public Backend load(File answersFile) throws IOException {
        filesDir = new File(answersFile.getAbsoluteFile().getParentFile(), "files");
        return answers(new String(Files.readAllBytes(answersFile.toPath()), StandardCharsets.UTF_8));
    }

    public Backend answers(String json) {
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            answer(e.getKey(), e.getValue());
        }
        return this;
    }

    /** Sets the answer of one api_num: a JSON object, or a JSON array of objects served in turn. */
    public synchronized Backend answer(String apiNum, String json) {
        return answer(apiNum, new JsonParser().parse(json));
    }

    private synchronized Backend answer(String apiNum, JsonElement answer) {
        List<JsonElement> list = new ArrayList<>();
        if (answer.isJsonArray()) {
            for (JsonElement a : (JsonArray) answer) list.add(a);
        } else {
            list.add(answer);
        }
        answers.put(apiNum, list);
        served.put(apiNum, 0);
        return this;
    }

    /** What the app sent, in order: the form (or query) fields of each request. */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received for one api_num. */
    public List<Map<String, String>> received(String apiNum) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : received()) {
            if (apiNum.equals(r.get("api_num"))) list.add(r);
        }
        return list;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> fields = fields(request);
        received.add(fields);
        String apiNum = fields.get("api_num");
        if ("GET".equals(request.getMethod())) {
            return file(fields);
        }
        JsonElement answer = next(apiNum);
        if (answer == null) {
            JsonObject none = new JsonObject();
            none.addProperty("ret_code", "404");
            none.addProperty("ret_msg", "no answer for " + apiNum);
            answer = none;
        }
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(new Gson().toJson(answer));
    }

    private synchronized JsonElement next(String apiNum) {
        List<JsonElement> list = answers.get(apiNum);
        if (list == null || list.isEmpty()) return null;
        int i = served.get(apiNum);
        served.put(apiNum, i + 1);
        return list.get(Math.min(i, list.size() - 1));
    }

    private MockResponse file(Map<String, String> fields) {
        if (filesDir != null) {
            for (String value : fields.values()) {
                File f = new File(filesDir, new File(value).getName());
                if (!value.isEmpty() && f.isFile()) {
                    try {
                        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(f.toPath())));
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Map<String, String> fields(RecordedRequest request) {
        Map<String, String> fields = new LinkedHashMap<>();
        HttpUrl url = HttpUrl.parse("http://localhost" + request.getPath());
        for (String name : url.queryParameterNames()) {
            fields.put(name, url.queryParameter(name));
        }
        String body = request.getBody().readUtf8();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = MULTIPART_FIELD.matcher(body);
            while (m.find()) fields.put(m.group(1), m.group(2));
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
