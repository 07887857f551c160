/*
 * Wraps Glide requests that load URLs or drawable resources into image views, exposed as a lazily
 * created singleton. Every loader except loadImageWithRadius builds a request, attaches the shared
 * requestListener, and adds a circle crop when the target is a RoundedImageView; other views get
 * the request unchanged. Glide ties each request to the lifecycle of the passed context, and
 * clearImage cancels whatever is pending on a view.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jaltero.lms.eep.uiobjects.RoundedImageView;

import java.io.Serializable;

public class ImageLoader implements Serializable {

    /**
     * Throws if an instance already exists, so constructing another one reflectively after
     * getInstance has run fails.
     */
    private ImageLoader(){
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile ImageLoader instance;
    public static ImageLoader getInstance(){
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Crops the image to fill the view; for a RoundedImageView, the later circle crop takes the
     * place of centerCrop as the bitmap transformation.
     */
    public void loadCenterCroppedImage(Context context, String url, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .centerCrop();
            request.listener(requestListener);
            request.transform(new CircleCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .centerCrop();
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Shows placeholderImage while loading; only the round branch calls dontAnimate.
     */
    public void loadImageWithPlaceholder(Context context, String url, ImageView thumbnail, int placeholderImage){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .placeholder(placeholderImage)
                            .centerCrop();
            request.listener(requestListener);
            request.transform(new CircleCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .dontAnimate()
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .placeholder(placeholderImage)
                            .centerCrop();
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Cancels any pending load for the view and releases the resource Glide set on it, so a reused
     * view does not keep showing an old image.
     */
    public void clearImage(Context context, ImageView thumbnail){
        Glide.with(context).clear(thumbnail);
    }
    /**
     * No crop or scale option is set, so in the plain branch Glide falls back to the view's own
     * scale type.
     */
    public void loadImage(Context context, String url, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url);
            request.listener(requestListener);
            request.transform(new CircleCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .dontAnimate()
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url);
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Shows errorImage if the load fails; fitCenter scales the whole image inside the view instead
     * of cropping it, except for round views, where the circle crop takes over.
     */
    public void loadImageWithError(Context context, String url, ImageView thumbnail, int errorImage){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .fitCenter()
                            .error(errorImage);
            request.listener(requestListener);
            request.transform(new CircleCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .fitCenter()
                            .error(errorImage);
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Loads a drawable resource id through Glide, so bundled images get the same circle handling
     * as remote ones.
     */
    public void loadResourceImage(Context context, int resourceId, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(resourceId);
            request.listener(requestListener);
            request.transform(new CircleCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(resourceId);
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Shows the drawable thumbnailImage while the full image from url loads, then replaces it with
     * the full image.
     */
    public void loadImageWithThumbnail(Context context, String url, ImageView thumbnail, int thumbnailImage){
        if(thumbnail instanceof RoundedImageView){
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .thumbnail(Glide.with(context).load(thumbnailImage));
            request.listener(requestListener);
            request.apply(RequestOptions.circleCropTransform())
                    .transform(new CircleCrop())
                    .into(thumbnail);
        }else{
            RequestBuilder<Drawable> request =
                    Glide.with(context)
                            .load(url)
                            .thumbnail(Glide.with(context).load(thumbnailImage));
            request.listener(requestListener);
            request.into(thumbnail);
        }
    }

    /**
     * Shared by every request; returning false from both callbacks lets Glide go on to set the
     * error drawable or the loaded image on the target itself.
     */
    RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            e.fillInStackTrace();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Rounds the corners by radius pixels on any view type and shows placeholderId while loading;
     * unlike the other loaders, it has no RoundedImageView branch.
     */
    public void loadImageWithRadius(Context context, String url, ImageView thumbnail, int placeholderId, int radius){
        RequestBuilder<Drawable> request =
                Glide.with(context)
                        .load(url)
                        .placeholder(placeholderId)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
        request.listener(requestListener);
        request.into(thumbnail);
    }
}
