/*
 * Binds the image paths of a draggable grid, supplied through its base class, to cells that show
 * the photo over a black backdrop and a frame image. Two static switches set the look.
 * GalleryAdapter.st chooses crop ("c") or fit for the photo. MainActivity.fs equal to 1 picks tall
 * full-screen cells instead of square ones. Cell sizes are set once, when a ViewHolder is built,
 * while scale types are read again on every bind.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmenix.photolyrical.videostatusmaker.MainActivity;
import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.gridview.BaseDynamicGridAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseDynamicGridAdapter {

	/**
	 * Any value other than "c" means FIT_CENTER.
	 */
	public static String st = "r";
	int screen_w,screen_h;
	Context context;
	
	public GalleryAdapter(Context context, List<?> items, int columnCount) {

		super(context, items, columnCount);
		this.context = context;
		// The screen size is read once here and used by every ViewHolder.
		screen_w = context.getResources().getDisplayMetrics().widthPixels;
		screen_h = this.context.getResources().getDisplayMetrics().heightPixels;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.gallery_adapter, null);

			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if(st.equals("c"))
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		else
			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Stretching the frame image applies only in full-screen mode, and nothing in this class
		// sets it back.
		if(MainActivity.fs==1)
			holder.bg_img.setScaleType(ImageView.ScaleType.FIT_XY);

		holder.bg_imageView.setBackgroundColor(Color.BLACK);

		// The item's toString is used as a file path.
		holder.loadImage(getItem(position).toString());

		return convertView;
	}
	
	/**
	 * Non-static, so it can read the adapter's screen size.
	 */
	private class ViewHolder {
		private ImageView image,bg_img,bg_imageView;
		RelativeLayout mainLayout;

		void loadImage(String path) {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.build();
			ImageLoader.getInstance().displayImage("file:///"+path, image, options);

		}
		
		private ViewHolder(View view) {
			image = view.findViewById(R.id.image);
			bg_img = view.findViewById(R.id.bg_img);
			bg_imageView = view.findViewById(R.id.bg_imageView);
			mainLayout = view.findViewById(R.id.mainlay);

			bg_img.setVisibility(View.VISIBLE);

			// A full-screen example on 1080x1920: the cell is 540x700, the photo and backdrop are
			// 493x643 and the frame is 509x660, leaving a frame border of about 8 pixels on each
			// side.
			if(MainActivity.fs==1){
				// FULL SCREEN
				RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(screen_w/2, screen_h*700/1920);
				mainLayout.setLayoutParams(r);

				RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(screen_w*493/1080, screen_h*643/1920);
				r1.addRule(RelativeLayout.CENTER_IN_PARENT);
				image.setLayoutParams(r1);
				bg_imageView.setLayoutParams(r1);

				RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(screen_w*509/1080, screen_h*660/1920);
				r2.addRule(RelativeLayout.CENTER_IN_PARENT);
				bg_img.setLayoutParams(r2);
				bg_img.setImageResource(R.drawable.full_arrange_bg);

			}else {
				// REGULAR MODE

				RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(screen_w/2, screen_w/2);
				// Regular cells are squares half the screen wide. At 1080 wide the cell is 540,
				// the photo 480 and the frame 502.
				mainLayout.setLayoutParams(r);

				RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(screen_w*480/1080, screen_w*480/1080);
				r1.addRule(RelativeLayout.CENTER_IN_PARENT);
				image.setLayoutParams(r1);
				bg_imageView.setLayoutParams(r1);

				RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(screen_w*502/1080, screen_w*502/1080);
				r2.addRule(RelativeLayout.CENTER_IN_PARENT);
				bg_img.setLayoutParams(r2);

			}


		}
	}
}
