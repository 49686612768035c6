/*
 * Builds an encrypted request body with ParamsGenerate for a launched test activity and decrypts
 * it with AES/CBC/PKCS5Padding to show that it carries the URI and the posted fields. The IV is
 * read from the same generator's prefix URL, so a running server and activity are needed before
 * the generator can be made.
 */
package com.sp.sdk.entity;

import static org.junit.Assert.assertEquals;

import com.jalvitra.hw.app.AppTestSupport;
import com.jalvitra.hw.app.MainActivity;
import com.sp.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ParamsGenerateTest {

    @Test
    public void encryptedBodyDecryptsToUriAndFields() throws Exception {
        SdkServer server = AppTestSupport.startServer();
        try {
            MainActivity activity = AppTestSupport.launch(server);
            ParamsGenerate gen = new ParamsGenerate(activity);
            gen.put("session_id", "s-1");
            gen.put("amount", 3);
            String data = gen.getHttpParams("user/login", ParamsGenerate.RequestType.POST);
            // Everything after the first three characters of the prefix URL is taken as the IV,
            // and the length check pins it to the 16 bytes AES-CBC needs.
            String iv = gen.getPrefixURL("x/").substring(3);
            assertEquals(16, iv.length());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("1234567890123456".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // The body is Base64 text; decoding, decrypting and reading it as UTF-8 must yield one
            // JSON object holding the URI and a _POST object of fields.
            JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
            assertEquals("user/login", json.getString("uri"));
            JSONObject fields = json.getJSONObject("_POST");
            assertEquals("s-1", fields.getString("session_id"));
            assertEquals(3, fields.getInt("amount"));
            // game_id and json were never put, so the generator adds them itself; the amount put
            // as the int 3 reads back with getInt.
            assertEquals(AppTestSupport.GAME_ID, fields.getString("game_id"));
            assertEquals("1", fields.getString("json"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
