/*
 * Closes streams without throwing and reads a whole input stream into a byte array. readAllBytes
 * always closes the stream it is given, so the caller hands over ownership of it.
 */
package app.util.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils
{

    /**
     * Null is ignored, and any exception from close is logged and dropped.
     */
    public static void closeQuietly(final Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (final Exception e)
            {
                DebugLog.logErrorWithThrowable(
                        Base64DecryptUtils.decrypt(new byte[] {}, 2),
                        Base64DecryptUtils.decrypt(new byte[] {}, 192), e);
            }
        }
    }

    /**
     * Returns null if reading fails and an empty array for an empty stream. For a 20000-byte
     * stream each read takes up to 8192 bytes, for example 8192, 8192 and 3616.
     */
    public static byte[] readAllBytes(final InputStream inputStream)
    {
        byte[] buffer = null;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            final byte[] b = new byte[8192];
            int bytesRead = 0;

            // The loop stops when read returns 0 or -1.
            while ((bytesRead = inputStream.read(b, 0, b.length)) > 0)
            {
                bos.write(b, 0, bytesRead);
            }
            buffer = bos.toByteArray();
        }
        catch (Exception e)
        {
            DebugLog.logErrorWithThrowable(
                    Base64DecryptUtils.decrypt(new byte[] {}, 234),
                    HexDecryptUtils.decrypt(new byte[] {}, 23), e);
        }

        finally
        {
            // Runs on both the success and the failure paths.
            closeQuietly(inputStream);
            closeQuietly(bos);
        }
        return buffer;
    } // END readAllBytes
}
