/*
 * Runs the request styles of RetrofitHelper against a local echo server and checks what each one
 * sent. Every path but /denied answers with a data object holding the request method, query and
 * body, which the callback joins into one line of answers; /denied answers 403 with an error code.
 * A module request listener under "module_main" supplies app=7 as global parameters for queries,
 * JSON bodies and forms, so each check expects app=7 beside the request's own parameters. Each
 * request waits for its answer before the next starts, so answers stays in request order.
 */
package com.jaldevel.module_main.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.listener.IModuleRequestListener;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.model.ReqFileParams;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitHelperTest {

    public static class Echo {
        public String method;
        public String query;
        public String body;
    }

    /** What each request answered: "method query body" from the parsed data, or "error msg code". */
    final List<String> answers = new ArrayList<>();

    private ResponseCallback<Echo> callback() {
        return new ResponseCallback<Echo>() {
            @Override
            public void onSuccess(ResponseBean<Echo> bean, String rawJson) {
                answers.add(bean.data.method + " " + (bean.data.query == null ? "" : bean.data.query) + " " + bean.data.body);
            }

            @Override
            public void onError(String msg, int code) {
                answers.add("error " + msg + " " + code);
            }
        };
    }

    @Test
    public void getPostsJsonAndFormWithTheModuleParamsAndReportsServerErrors() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Double quotes in the body become single quotes so the body can sit inside a JSON
            // string.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace("\"", "'");
            boolean denied = ex.getRequestURI().getPath().equals("/denied");
            String json = denied ? "{\"code\":\"4031\",\"message\":\"denied\"}" : "{\"code\":200,\"data\":{\"method\":\""
                    + ex.getRequestMethod() + "\",\"query\":\"" + ex.getRequestURI().getQuery() + "\",\"body\":\"" + body.replaceAll("\\s+", " ") + "\"}}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // For /denied the code is the string "4031" while the HTTP status is 403.
            ex.sendResponseHeaders(denied ? 403 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RetrofitHelper helper = RetrofitHelper.get();
        helper.init(base);
        helper.addModuleRequestListener("module_main", new IModuleRequestListener() {
            public HashMap<String, String> getGlobalParams() {
                return ParameterUtils.genericParams("app", "7");
            }

            public HashMap<String, Object> getGlobalParamsBody() {
                return new HashMap<>(getGlobalParams());
            }

            public ArrayList<MultipartBody.Part> getFormReqGlobalParams() {
                return ParameterUtils.genericFileFormParams(new ReqFileParams("app", "7"));
            }

            public String getModuleMainPath() {
                return "";
            }
        });
        // An eight-byte file, so its form part should state Content-Length 8.
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        try {
            helper.doGet(base + "list", ParameterUtils.genericParams("a", "1", "empty", ""), callback());
            Loops.until(() -> answers.size() == 1);
            helper.doPostByJson(base + "login", ParameterUtils.genericParams("mobile", "123"), callback());
            Loops.until(() -> answers.size() == 2);
            helper.doPostReqByForm(base + "upload", ParameterUtils.genericFileFormParams(new ReqFileParams("file", file)), callback());
            Loops.until(() -> answers.size() == 3);
            helper.doGet(base + "denied", new HashMap<>(), callback());
            Loops.until(() -> answers.size() == 4);
        } finally {
            // Runs whether or not the requests passed: the listener under the same key is replaced
            // with null and the server stopped.
            helper.addModuleRequestListener("module_main", null);
            server.stop(0);
        }
        // The query holds a=1 and app=7 in either order, without the empty-valued parameter; the
        // GET body is empty, so the line ends in a space.
        assertTrue(answers.get(0), answers.get(0).matches("GET (app=7&a=1|a=1&app=7) "));
        // The JSON body holds mobile and app in either order; the query reads null because the
        // POST sends none.
        assertTrue(answers.get(1), answers.get(1).matches("POST null \\{('mobile':'123',?|'app':'7',?){2}\\}"));
        // The multipart body has an app field of length 1 and a file part named after the temp
        // file, typed image/jpeg, carrying its 8 bytes.
        assertTrue(answers.get(2), answers.get(2).startsWith("POST null ") && answers.get(2).contains("name='app' Content-Length: 1 7")
                && answers.get(2).contains("name='file'; filename='" + file.getName() + "' Content-Type: image/jpeg Content-Length: 8 JPEGDATA"));
        // The string code "4031" reaches onError as the int 4031 together with the server's
        // message.
        assertEquals("error denied 4031", answers.get(3));
    }
}
