/*
 * Builds the pages of a ViewPager, one per image path, each loaded from its file by Universal
 * Image Loader into a rounded image view. A static flag on MainActivity picks between two layouts.
 * When it is 1, the page is tall, hides the edit button and puts a scaled, blurred copy of the
 * same image behind it; otherwise the page is square and its edit button calls click_edit on the
 * Edit1 activity. instantiateItem adds each page to the container and destroyItem removes it, with
 * the page view itself serving as the key object.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmenix.photolyrical.videostatusmaker.Edit1;
import telmenix.photolyrical.videostatusmaker.MainActivity;
import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.FastBlur;
import com.makeramen.roundedimageview.RoundedImageView;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    Context context;
    ArrayList<String> imagePaths;
    LayoutInflater inflater;

    public PagerAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.imagePaths = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page's root view cast to RelativeLayout, so the root of
        // page_adapter must be a RelativeLayout or the cast throws.
        return view == (RelativeLayout) object;
    }

    // Scales the image to cover sizew x sizeh, centred, then blurs it
    Bitmap createBlurredBitmap(Context ctx, String path, int sizew, int sizeh) {
        Bitmap bitmap_orig = GlideBitmapFactory.decodeFile(path);
        int srcWidth = bitmap_orig.getWidth();
        int srcHeight = bitmap_orig.getHeight();

        // When the image already has the target size, it is returned as is, neither blurred nor
        // recycled.
        if (srcWidth == sizew && srcHeight == sizeh) {
            return bitmap_orig;
        }

        // Takes the larger of the two ratios so the image covers the target and the overflow is
        // cropped evenly. For example, a 1000x500 image into 360x640 gives a ratio of max(0.36,
        // 1.28) = 1.28 and a 1280x640 rect with left = (360-1280)/2 = -460 and top 0.
        float sr = Math.max(((float) sizew / (float) srcWidth), ((float) sizeh / (float) srcHeight));
        float width = srcWidth * sr;
        float height = sr * srcHeight;
        float left = (sizew - width) / 2.0F;
        float top = (sizeh - height) / 2.0F;
        RectF destRect = new RectF(left, top, width + left, height + top);

        // The target bitmap comes from the pool with the source's config; drawBitmap into destRect
        // does the scaling and the crop.
        final Bitmap b = GlideBitmapPool.getBitmap(sizew, sizeh, bitmap_orig.getConfig());
        Canvas canvas = new Canvas(b);

        canvas.drawBitmap(bitmap_orig, null, destRect, null);

        Bitmap bitmap = FastBlur.doBlur(ctx, b, 25, true);
        // The decoded source is recycled only after it has been drawn and the blur has run.
        bitmap_orig.recycle();

        return bitmap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.page_adapter, container, false);
        RoundedImageView imageView = view.findViewById(R.id.imageView);

        RoundedImageView imageView_bg = view.findViewById(R.id.bg_imageView);
        ImageView edit = view.findViewById(R.id.edit);
        ImageView bg_img = view.findViewById(R.id.bg_img);

        String path = imagePaths.get(position);

        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // The edit button is 126 design units each way, pinned right, with 40-unit side margins
        // and 75-unit top and bottom margins, all scaled by screen width except its height.
        RelativeLayout.LayoutParams lp_edit = new RelativeLayout.LayoutParams((w * 126 / 1080), h * 126 / 1920);
        lp_edit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int padding = (w * 40 / 1080);
        int p = (w * 75 / 1080);
        lp_edit.setMargins(padding, p, padding, p);
        edit.setLayoutParams(lp_edit);

        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        ImageLoader.getInstance().displayImage("file:///" + path, imageView, options);

        // A flag value of 1 selects the tall layout with the blurred background; any other value
        // selects the square layout.
        if (MainActivity.fs == 1) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((w * 660 / 1080), h * 1025 / 1920);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(lp);

            // The blurred view shares the same params object, so it stays the same size and
            // centred with the image.
            imageView_bg.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp_bg = new RelativeLayout.LayoutParams((w * 751 / 1080), h * 1081 / 1920);
            lp_bg.addRule(RelativeLayout.CENTER_IN_PARENT);
            bg_img.setLayoutParams(lp_bg);

            edit.setVisibility(View.GONE);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bg_img.setScaleType(ImageView.ScaleType.FIT_XY);

            bg_img.setImageResource(R.drawable.fullscreen_bg);

            try {
                // The blur source is a third of the screen in each dimension, e.g. 360x640 on
                // 1080x1920. Any exception from decoding or blurring is caught, which leaves the
                // background view without a bitmap.
                Bitmap bg = createBlurredBitmap(context, path, w / 3, h / 3);
                imageView_bg.setImageBitmap(bg);
            } catch (Exception e) {
                e.toString();
            }

            // In this layout the rounded corners go on the blurred background; in the square
            // layout they go on the image itself.
            imageView_bg.setCornerRadius(w * 40 / 1080);

        } else {
            // The square page is sized by width alone: 655 by 655 units, with a 751 by 751 frame
            // behind it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((w * 655 / 1080), (w * 655 / 1080));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp_bg = new RelativeLayout.LayoutParams((w * 751 / 1080), (w * 751 / 1080));
            lp_bg.addRule(RelativeLayout.CENTER_IN_PARENT);
            bg_img.setLayoutParams(lp_bg);

            edit.setVisibility(View.VISIBLE);

            imageView.setCornerRadius(w * 40 / 1080);
        }

        // The listener is attached in both layouts, but the button is only visible in the square
        // one. The context must be an Edit1 activity.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Edit1) context).click_edit();
            }
        });

        // The pager expects instantiateItem to add the view itself; returning the view makes it
        // the key for isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
