/*
 * Sends multipart form posts to two pages under one base URL and hands back the HTML the site
 * answers with. Each request carries an "ax" action field plus "section_row[...]" fields. The base
 * URL is joined to the page name by plain concatenation, so it must end with a slash: a base
 * ending in "/" gives ".../w_password.php". A call blocks the calling thread until the answer
 * arrives. A status outside the success range throws an IOException instead of returning the page.
 */
package com.renbera.modules.ccb.service;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the church's CCB website forms (password reset, sign-up request) and returns the HTML
 * page the site answers with.
 */
public class CCBWebRequestInterface {

    private final String baseUrl;
    /**
     * One client per instance; only the connect timeout is set here, so the read and write
     * timeouts keep OkHttp's defaults.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CCBLoader.CONNECTION_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

    public CCBWebRequestInterface(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String passwordReset(String email) throws IOException {
        return post("w_password.php", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ax", "request_forgotten")
                .addFormDataPart("section_row[email_primary]", email)
                .build());
    }

    public String createAccount(String firstName, String lastName, String email, String contactPhone) throws IOException {
        return post("w_sign_up.php", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ax", "request_new")
                .addFormDataPart("section_row[name_first]", firstName)
                .addFormDataPart("section_row[name_last]", lastName)
                .addFormDataPart("section_row[email_primary]", email)
                .addFormDataPart("section_row[phone_contact]", contactPhone)
                .build());
    }

    private String post(String path, MultipartBody body) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path).post(body).build();
        // Try-with-resources closes the response, and with it the connection, after the body has
        // been read into a String.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The error status code becomes the message; the site's error page body is
                // dropped.
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
