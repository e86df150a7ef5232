/*
 * Every reader opens the asset by its path under the assets root and closes the stream with
 * try-with-resources. Failures become null or an empty string rather than exceptions.
 * getAssetDrawable and toRoundedBitmap both build on getBitmap, so they share its null result.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads images and text from the APK's assets folder by file name.
 */
public class BackgroundUtil {

    /** Decodes an asset image, or returns null when it is missing or unreadable. */
    public static Bitmap getBitmap(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream also returns null for data that is not an image, so null covers that
            // case too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** An asset image as a drawable, or null when it is missing. */
    public static Drawable getAssetDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** An asset image with rounded corners, or null when it is missing. */
    public static Bitmap toRoundedBitmap(Context context, String name) {
        Bitmap source = getBitmap(context, name);
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The corner radius is a sixth of the short side, e.g. 120 by 90 pixels gives 15.
        float radius = Math.min(width, height) / 6f;
        // The shader paints the source inside the rounded outline; the cut corners stay
        // transparent in the ARGB_8888 output.
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }

    /** The full text of an asset in UTF-8, or "" when it is missing or unreadable. */
    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only once all bytes are in, so a multi-byte character split across two 8 KB
            // reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
