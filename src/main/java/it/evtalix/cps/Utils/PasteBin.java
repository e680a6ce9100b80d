/*
 * Posts text as a new paste to the address under settings.pastebin_url, sending the dev key from
 * settings.pastebin_key in a URL-encoded form, and returns the reply body as is.
 */
package it.evtalix.cps.Utils;

import it.evtalix.cps.GoodCPS;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;

public class PasteBin {

    // The ordinal is the API's api_paste_private value.
    public enum Privacy {
        PUBLIC, UNLISTED, PRIVATE
    }

    // Returns the new paste's address, or the service's error text.
    public static String makePaste(String text, String title, Privacy privacy) throws IOException, InterruptedException {
        FileConfiguration config = GoodCPS.INSTANCE.getConfig();
        // Each value is URL-encoded as UTF-8, so an '&' or '=' in the text or title can't split
        // the form. Privacy is sent as its ordinal: UNLISTED sends api_paste_private=1, for
        // example, so the enum's order matters.
        String form = "api_dev_key=" + encode(config.getString("settings.pastebin_key"))
                + "&api_option=paste&api_paste_code=" + encode(text)
                + "&api_paste_name=" + encode(title)
                + "&api_paste_private=" + privacy.ordinal();
        HttpRequest request = HttpRequest.newBuilder(URI.create(config.getString("settings.pastebin_url")))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form))
                .build();
        // Blocks the caller until the whole reply is read, and builds a new HttpClient on each
        // call.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
