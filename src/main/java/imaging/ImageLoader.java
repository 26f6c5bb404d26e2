package imaging;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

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
        Glide.with(view).load(url).transform(new RoundedCorners(Math.max(1, ChatSettings.dpToPx(radius)))).into(view);
    }

    public static void loadIcon(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }
}
