/*
 * Reads an input stream fully into text for display, using a 4096-character buffer.
 */
package eu.ixtero.battery.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StreamUtils {

    private static final String TAG = StreamUtils.class.getSimpleName();

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream (a missing asset) gives an
     * empty text.
     */
    public static CharSequence readStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        if (inputStream == null) {
            // Returns the empty builder instead of throwing, so callers always get a non-null
            // result.
            return builder;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            int count;
            // read returns -1 only at the end of the stream; a count shorter than the buffer means
            // only that many characters are appended.
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } catch (IOException e) {
            // On a read error the text read so far is still returned. The try-with-resources has
            // already closed the reader, and the stream with it.
            Log.w(TAG, e.getMessage());
        }
        return builder;
    }
}
