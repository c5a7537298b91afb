/*
 * Opens a file in another app by launching an activity whose action and MIME type come from
 * decrypted strings.
 */
package app.assets.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileOpener {
    /**
     * A null file does nothing.
     */
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent = null;
            Uri uri = null;
            String type = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0以上和以下不同处理
                intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},
                        222));
                // setFlags replaces all flags, so it has to come before the addFlags call below or
                // the read grant would be lost.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{},
                        124), file);
                type = HexDecryptUtils.decrypt(new byte[]{},
                        231);
            } else {
                intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},
                        54));
                uri = Uri.fromFile(file);
                type = Base64DecryptUtils.decrypt(new byte[]{},
                        44);
            }
            intent.setDataAndType(uri, type);
            // Required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
