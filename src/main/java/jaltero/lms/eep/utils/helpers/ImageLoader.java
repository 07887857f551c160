package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.p.c.u;

import jaltero.lms.eep.uiobjects.RoundedImageView;

import java.io.Serializable;

public class ImageLoader implements Serializable {

    private ImageLoader(){
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }
    private static volatile ImageLoader instance;
    public static ImageLoader getInstance2(){
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    public void loadImage2(Context context, String url, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .c();
            jr.b(requestListener);
            jr.a(new com.bumptech.glide.load.p.c.i_2())
                    .a(c.d.a.r.f_2.J())
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .c();
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    public void loadImageWithPlaceholder(Context context, String url, ImageView thumbnail, int placeholderImage){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .a(placeholderImage)
                            .c();
            jr.b(requestListener);
            jr.a(new com.bumptech.glide.load.p.c.i_2())
                    .a(c.d.a.r.f_2.J())
                    .d()
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .a(placeholderImage)
                            .c();
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    public void clearImage(Context context, ImageView thumbnail){
        c.d.a.c_2.e(context).a(thumbnail);
    }
    public void loadImage(Context context, String url, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url);
            jr.b(requestListener);
            jr.a(new com.bumptech.glide.load.p.c.i_2())
                    .a(c.d.a.r.f_2.J())
                    .d()
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url);
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    public void loadImageWithError(Context context, String url, ImageView thumbnail, int errorImage){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .b()
                            .a(errorImage);
            jr.b(requestListener);
            jr.a(new com.bumptech.glide.load.p.c.i_2())
                    .a(c.d.a.r.f_2.J())
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .b()
                            .a(errorImage);
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    public void loadResourceImage(Context context, int resourceId, ImageView thumbnail){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(Integer.valueOf(resourceId));
            jr.b(requestListener);
            jr.a(new com.bumptech.glide.load.p.c.i_2())
                    .a(c.d.a.r.f_2.J())
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(Integer.valueOf(resourceId));
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    public void loadImageWithThumbnail(Context context, String url, ImageView thumbnail, int thumbnailImage){
        if(thumbnail instanceof RoundedImageView){
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .a(thumbnailImage);
            jr.b(requestListener);
            jr.a(c.d.a.r.f_2.J())
                    .a(new com.bumptech.glide.load.p.c.i_2())
                    .a(thumbnail);
        }else{
            c.d.a.j_2<Drawable> jr =
                    c.d.a.c_2.e(context)
                            .a(url)
                            .a(thumbnailImage);
            jr.b(requestListener);
            jr.a(thumbnail);
        }
    }

    c.d.a.r.e_2<Drawable> requestListener = new c.d.a.r.e_2<Drawable>() {
        @Override
        public boolean a(com.bumptech.glide.load.n.q e, Object model, c.d.a.r.j.h_2<Drawable> target, boolean isFirstResource) {
            e.fillInStackTrace();
            return false;
        }

        @Override
        public boolean a(Drawable resource, Object model, c.d.a.r.j.h_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
            return false;
        }
    };

    public void loadImageWithRadius(Context context, String url, ImageView thumbnail, int placeholderId, int radius){
        c.d.a.j_2<Drawable> jr =
                c.d.a.c_2.e(context)
                        .a(url)
                        .a(placeholderId)
                        .a(c.d.a.r.f_2.b(new u(radius)));
        jr.b(requestListener);
        jr.a(thumbnail);
    }
}
