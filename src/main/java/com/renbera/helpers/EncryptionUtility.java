/*
 * Encrypts strings with an RSA public key fetched from the server. getInstance lazily creates a
 * single instance with double-checked locking on a volatile field, and construction starts an
 * AsyncTask that downloads the key as PEM text. encryptData strips the PEM header and footer,
 * decodes the Base64 body as an X.509 key, encrypts with PKCS#1 padding and returns Base64. Before
 * the key arrives, or on any failure, it logs and returns an empty string.
 */
package com.renbera.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptionUtility {
    /**
     * Written by the background fetch and read by callers on other threads, hence volatile; null
     * until a fetch succeeds.
     */
    private volatile String publicKey;
    private Context applicationContext;

    private static volatile EncryptionUtility instance;
    public static EncryptionUtility getInstance(Context c) {
        // A null context with no instance yet returns null; once the instance exists, later
        // contexts are ignored.
        if (instance == null && c != null) {
            synchronized (EncryptionUtility.class) {
                if (instance == null) {
                    instance = new EncryptionUtility(c);
                }
            }
        }
        return instance;
    }

    private EncryptionUtility(Context context){
        // Keeps the application context rather than the passed one, since the static instance
        // lives as long as the process.
        applicationContext = context.getApplicationContext();
        retrievePublicKey();
    }


    /**
     * The fetch is asynchronous, so publicKey stays null until the key has been read.
     */
    private void retrievePublicKey() {
        PublicKeyRetriever retriever = new PublicKeyRetriever();
        retriever.execute();
    }

    public String encryptData(String data) {
        String encryptedData = "";
        // Do some encryption
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // While publicKey is still null this call throws, and the catch below turns that into
            // the empty result.
            String pubKeyPEM = publicKey.replace("-----BEGIN PUBLIC KEY-----\n", "");
            pubKeyPEM = pubKeyPEM.replace("-----END PUBLIC KEY-----", "");

            X509EncodedKeySpec pubSpec= new X509EncodedKeySpec(Base64.decode(pubKeyPEM.getBytes(), Base64.DEFAULT));
            RSAPublicKey pub = (RSAPublicKey) keyFactory.generatePublic(pubSpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);

            // PKCS#1 padding caps the input at the key size in bytes minus 11, for example 245
            // bytes with a 2048-bit key; longer data fails and yields an empty string.
            byte[] crypted = cipher.doFinal(data.getBytes());
            // Base64.DEFAULT wraps the output into lines separated by newlines.
            encryptedData = new String(Base64.encode(crypted, Base64.DEFAULT));
        }catch (Exception e){
            CommonUtilities.logException(applicationContext, e);
        }
        return encryptedData;
    }


    private class PublicKeyRetriever extends AsyncTask<String, Void, String> {


        URL url;
        public PublicKeyRetriever(){
            try {
                String baseUrl = Constants.getBaseUrl(applicationContext);
                // If this URL is malformed, url stays null, and the catch in doInBackground ends
                // the fetch with a null response.
                url = new URL(baseUrl + "api/system/encrypt/key");
            }catch(MalformedURLException e) {
                CommonUtilities.logException(applicationContext, e);
            }
        }

        @Override
        protected String doInBackground(String ...params) {
            String response = null;
            try {
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            in, "UTF-8"), 8);

                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Re-adds the line break after each line, so the header's trailing newline
                        // that encryptData strips is present in the stored text.
                        sb.append(line + "\n");
                    }

                    response = sb.toString();

                } catch (IOException e) {
                    CommonUtilities.logException(applicationContext, e);
                } finally {
                    in.close();
                }

            } catch (Exception e) {
                CommonUtilities.logException(applicationContext, e);
            }
            if(response == null)
                return null;

            // Set here, before the serial executor runs the next task, which may encrypt with it.
            publicKey = response;
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Assigns the same value again on the main thread; a failed fetch delivers null here.
            publicKey = response;
        }
    }
}
