/*
 * Loads images into views through Glide: plain, with rounded corners, circle-cropped, and into the
 * zoomable viewer with a listener. It also shares or saves a local image file, and both of those
 * do nothing for a null or missing file. Sharing builds a content URI through the FileProvider
 * whose authority is the package name plus ".chatfiles", so that provider must be declared. Saving
 * copies the file into Pictures, optionally a subfolder, through MediaStore from API 29 or a
 * public file before.
 */
package imaging;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import chat.ui.GlideImageListener;
import com.beltatix.R;
import com.zoho.livechat.android.ui.customviews.ZoomableImageView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import settings.ChatSettings;

/**
 * Loads the chat's images from their URLs into image views through Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** Loads with rounded corners; the radius is in dp. */
    public static void loadImage(ImageView view, String url, float radius) {
        // RoundedCorners needs a positive radius, so the converted radius is raised to at least 1:
        // 0 dp gives 1.
        Glide.with(view).load(url).transform(new RoundedCorners(Math.max(1, ChatSettings.dpToPx(radius)))).into(view);
    }

    public static void loadIcon(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }

    /** The image viewer's page: a failed load leaves the page empty. */
    public static void load(ZoomableImageView view, String url) {
        Glide.with(view).load(url).listener(new GlideImageListener(view)).into(view);
    }

    /** Offers the image to other apps, through the chat's file provider. */
    public static void shareImage(Context context, String extension, String title, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".chatfiles", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", ""));
        // The read grant lets the app chosen in the chooser open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type != null ? type : "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a context that isn't an activity, such as the application, start the
        // chooser.
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Copies the image into the device's Pictures (MediaStore from API 29, the public folder before). */
    public static void saveImage(Context context, String folder, String fileName, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // A null or empty name falls back to the source file's name.
        String name = fileName == null || fileName.isEmpty() ? file.getName() : fileName;
        // try-with-resources closes both streams even when the copy fails. Any failure is logged,
        // and the saved toast is then not shown.
        try (InputStream in = new FileInputStream(file); OutputStream out = openPicture(context, folder, name)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(context, R.string.chat_viewer_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
    }

    private static OutputStream openPicture(Context context, String folder, String name) throws Exception {
        // The target is Pictures, or Pictures/folder when a folder is given: folder "Chat" gives
        // Pictures/Chat.
        String directory = Environment.DIRECTORY_PICTURES + (folder != null ? File.separator + folder : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
            // The insert creates the MediaStore entry that the returned stream then fills, placed
            // by RELATIVE_PATH.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return context.getContentResolver().openOutputStream(uri);
        }
        // Before API 29, the file is written straight into the shared public folder, which mkdirs
        // creates when missing.
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        dir.mkdirs();
        return new FileOutputStream(new File(dir, name));
    }
}
