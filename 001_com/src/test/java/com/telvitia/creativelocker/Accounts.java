/*
 * Test helpers that talk directly to the API side of StandInServer over HttpURLConnection,
 * bypassing the app. The base address comes from the "creativelocker.api" system property and the
 * SMS log from the "standin.sms" property. StandInListener sets both, so these helpers work only
 * after that listener has run. register chains newMobile, a check-code request, lastCode and the
 * register call. logInApp then stores the login the way the app would. waitFor pumps Robolectric's
 * main looper while replies arrive on other threads.
 */
package com.telvitia.creativelocker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account side of the stand-in API server as a test sees it: a fresh mobile number per use,
 * the check codes it "sent" (its SMS outbox), and members made or logged in over plain HTTP.
 */
public final class Accounts {

    /**
     * Seeded from the clock modulo 100000 so separate runs start at different numbers.
     * incrementAndGet keeps numbers unique across threads within a run.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Accounts() {
    }

    /** A mobile number no test used before in this run. */
    public static String newMobile() {
        // "139" followed by the counter padded with zeros to eight digits. For example, counter
        // 4217 gives "13900004217".
        return String.format("139%08d", next.incrementAndGet());
    }

    /** The last check code the server sent to the mobile, or null. */
    @SuppressWarnings("unchecked")
    public static String lastCode(String mobile) {
        // The list arrives through system properties as a plain object. It is locked while copied
        // so that a concurrent append cannot break the loop.
        List<String> sms = (List<String>) System.getProperties().get("standin.sms");
        String code = null;
        synchronized (sms) {
            for (String text : new ArrayList<String>(sms)) {
                // Matches an entry that starts with the mobile, then ": ", six digits and a space;
                // quote() keeps the mobile literal. Every entry is scanned and the last match is
                // kept, so a code sent again replaces the earlier one.
                Matcher m = Pattern.compile(Pattern.quote(mobile) + ": (\\d{6}) ").matcher(text);
                if (m.lookingAt()) {
                    code = m.group(1);
                }
            }
        }
        return code;
    }

    /** POSTs the form (name, value, ...) to the API server and returns its reply. */
    public static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments are read as name, value pairs. Only the values are URL-encoded; names go in as
        // given.
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("creativelocker.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // For statuses of 400 and above, the reply is read from the error stream, so an error
        // reply's JSON still reaches the caller instead of getInputStream throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    /** GETs an address and returns its bytes (null for an error status). */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Returns null for error statuses instead of letting getInputStream throw.
        if (c.getResponseCode() >= 400) {
            return null;
        }
        InputStream in = c.getInputStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** Registers a member on the server, the way the register screens do, and returns its mobile. */
    public static String register(String password, String nickName) throws Exception {
        String mobile = newMobile();
        post("auth/send_register_check_code", "mobile", mobile);
        // The code is read as soon as the send request has returned, so the server must already
        // have logged it by then.
        JSONObject reply = post("auth/register_by_mobile", "code", lastCode(mobile), "login_name", mobile,
                "password_1", password, "password_2", password, "nick_name", nickName, "gender", "F");
        // A non-zero "code" field means the server refused. The whole reply goes into the
        // AssertionError so the test failure shows why.
        if (reply.getInt("code") != 0) {
            throw new AssertionError(reply.toString());
        }
        return mobile;
    }

    /** The server's answer to a log in (its dto), or throws when refused. */
    public static JSONObject login(String mobile, String password) throws Exception {
        JSONObject reply = post("auth/login", "login_name", mobile, "password", password);
        if (reply.getInt("code") != 0) {
            throw new AssertionError(reply.toString());
        }
        return reply.getJSONObject("dto");
    }

    /** Logs the app in as the member: what a successful log in stores (LoginResponseHandler). */
    public static User logInApp(String mobile, String password) throws Exception {
        JSONObject dto = login(mobile, password);
        User user = User.fromJson(dto);
        ThemeRepository.saveUser(user);
        // The id is stored as the decimal string of the numeric user id. The token is read from
        // the raw dto itself.
        Application.setUserId(String.valueOf(user.getId()));
        Application.setAccessToken(dto.getString("token"));
        return user;
    }

    /** Runs the main looper until done (the server answers on Volley's threads), 10 s at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds of idle plus a 50 ms sleep, about 10 seconds. The final idle
        // runs whatever the last reply posted. There is no exception on timeout, so callers must
        // assert the outcome themselves.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
