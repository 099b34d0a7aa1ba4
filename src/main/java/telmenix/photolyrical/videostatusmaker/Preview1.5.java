package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.util.ArrayList;

/**
 * Preview screen that shows lyric lines over images. The title and lyric text views, the screen
 * size and the progress dialog are static, so they belong to whichever instance bound them last.
 */
public class Preview1 extends Activity {

	public static Activity mActivity;
	public static TextView title, lyric_txt1, lyric_txt2;
	public static int screenHeight, screenWidth;
	ViewAnimator mCurrentAnimator;
	Typeface tf;
	RelativeLayout rel, save, save2, contain_lay, lay_user1, lay_user2,
			lay_user22, lay_user11;
	RelativeLayout lay_theme_014, lay_theme_015, lay_theme_15;
	View v211, v222, v233, v244, v111, v122, v133, v144;
	View v21, v22, v23, v24, v11, v12, v13, v14, v25, v58, v36, v69;
	View l12, l23, l45, l56, l78, l89, l14, l47;
	View l1122, l2233, l4455, l5566, l7788, l8899, l1144, l4477, l2255,
			l5588, l3366, l6699;

	RelativeLayout lay_theme_14;

	RelativeLayout theme015add;

	RelativeLayout theme15add;

	ImageView back1, landscape_image, portrait_image, user_image2,
			user_image22;
	ImageView user_image11, user_image1, trans2, trans1, back12, back22;
	ImageView trans22, trans11;
	ImageView back, done, set_theme, set_pos, set_style;
	ImageView setting, change_song, theme_color, random;
	ImageView top_left, top_right, bottom_left, bottom_right;
	LinearLayout lay_theme_13, l1, l2, l3, l4, l5, l6, l7, l8, l9;
	LinearLayout lay_theme_013;
	LinearLayout gravity_lay, add_text_lay, add_text_lay1;
	LinearLayout l11, l22, l33, l44, l55, l66, l77, l88, l99;

	AppPreferences pref;
	int currentIndex, currentIndex2;

	ArrayList<String> imagePaths = new ArrayList<String>();
	ArrayList<String> imagePaths1 = new ArrayList<String>();
	String[] lyricLines3;
	ArrayList<String> lyricLines2 = new ArrayList<String>();

	boolean thread_int = true;

	MediaPlayer mediaPlayer;

	public static ProgressDialog progress;

	Handler delayHandler = new Handler();
	Handler handler = new Handler();
	Animation anim1, anim2, anim3, anim4;
	Animation anim5, anim6, anim7, anim8, anim9, anim10, anim11;
	Animation anim12, anim13, anim14, anim15;

	/**
	 * Must run after the content view is set, because every lookup here goes through findViewById.
	 * The title and lyric views are looked up before the typeface is applied to them.
	 */
	void bindViews() {
		pref = new AppPreferences(this);
		// These are raw pixel sizes from the display metrics, not dp.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// This is overwritten on each bind, so it always refers to the most recently bound
		// instance.
		mActivity = Preview1.this;
		initImageLoader();

		// The dialog is not cancelable, so the user cannot dismiss it with back or an outside
		// touch. Whoever shows it must dismiss it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCancelable(false);

		title = (TextView) findViewById(R.id.title);
		lyric_txt1 = (TextView) findViewById(R.id.lyric_txt1);
		lyric_txt2 = (TextView) findViewById(R.id.lyric_txt2);
		rel = (RelativeLayout) findViewById(R.id.rel);
		gravity_lay = (LinearLayout) findViewById(R.id.gravity_lay);
		add_text_lay = (LinearLayout) findViewById(R.id.add_text_lay);
		add_text_lay1 = (LinearLayout) findViewById(R.id.add_text_lay1);

		user_image1 = (ImageView) findViewById(R.id.user_image1);
		user_image11 = (ImageView) findViewById(R.id.user_image11);
		user_image2 = (ImageView) findViewById(R.id.user_image2);
		user_image22 = (ImageView) findViewById(R.id.user_image22);

		save = (RelativeLayout) findViewById(R.id.save_lay);
		save2 = (RelativeLayout) findViewById(R.id.save_lay2);
		
		contain_lay = (RelativeLayout) findViewById(R.id.contain_lay);

		back1 = (ImageView) findViewById(R.id.play_pause);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		done = (ImageView) findViewById(R.id.done);

		set_style = (ImageView) findViewById(R.id.set_style);
		set_pos = (ImageView) findViewById(R.id.set_pos);
		set_theme = (ImageView) findViewById(R.id.set_theme);

		setting = (ImageView) findViewById(R.id.setting);
		change_song = (ImageView) findViewById(R.id.change_song);
		theme_color = (ImageView) findViewById(R.id.theme_color);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_right = (ImageView) findViewById(R.id.top_right);
		bottom_left = (ImageView) findViewById(R.id.bottom_left);
		bottom_right = (ImageView) findViewById(R.id.bottom_right);
		random = (ImageView) findViewById(R.id.random);

		lay_user22 = (RelativeLayout) findViewById(R.id.lay_user22);
		lay_user11 = (RelativeLayout) findViewById(R.id.lay_user11);
		lay_user2 = (RelativeLayout) findViewById(R.id.lay_user2);
		lay_user1 = (RelativeLayout) findViewById(R.id.lay_user1);
		back12 = (ImageView) findViewById(R.id.bg_user_image22);
		back22 = (ImageView) findViewById(R.id.bg_user_image11);
		trans2 = (ImageView) findViewById(R.id.tra_user_image22);
		trans1 = (ImageView) findViewById(R.id.tra_user_image11);
		landscape_image = (ImageView) findViewById(R.id.bg_user_image2);
		portrait_image = (ImageView) findViewById(R.id.bg_user_image1);
		trans22 = (ImageView) findViewById(R.id.tra_user_image2);
		trans11 = (ImageView) findViewById(R.id.tra_user_image1);

		v211 = findViewById(R.id.v211);
		v222 = findViewById(R.id.v222);
		v233 = findViewById(R.id.v233);
		v244 = findViewById(R.id.v244);
		v111 = findViewById(R.id.v111);
		v122 = findViewById(R.id.v122);
		v133 = findViewById(R.id.v133);
		v144 = findViewById(R.id.v144);

		v21 = findViewById(R.id.v21);
		v22 = findViewById(R.id.v22);
		v23 = findViewById(R.id.v23);
		v24 = findViewById(R.id.v24);
		v11 = findViewById(R.id.v11);
		v12 = findViewById(R.id.v12);
		v13 = findViewById(R.id.v13);
		v14 = findViewById(R.id.v14);

		lay_theme_13 = (LinearLayout) findViewById(R.id.lay_theme_13);
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);
		l4 = (LinearLayout) findViewById(R.id.l4);
		l5 = (LinearLayout) findViewById(R.id.l5);
		l6 = (LinearLayout) findViewById(R.id.l6);
		l7 = (LinearLayout) findViewById(R.id.l7);
		l8 = (LinearLayout) findViewById(R.id.l8);
		l9 = (LinearLayout) findViewById(R.id.l9);

		lay_theme_013 = (LinearLayout) findViewById(R.id.lay_theme_013);
		l11 = (LinearLayout) findViewById(R.id.l11);
		l22 = (LinearLayout) findViewById(R.id.l22);
		l33 = (LinearLayout) findViewById(R.id.l33);
		l44 = (LinearLayout) findViewById(R.id.l44);
		l55 = (LinearLayout) findViewById(R.id.l55);
		l66 = (LinearLayout) findViewById(R.id.l66);
		l77 = (LinearLayout) findViewById(R.id.l77);
		l88 = (LinearLayout) findViewById(R.id.l88);
		l99 = (LinearLayout) findViewById(R.id.l99);
		l1122 = findViewById(R.id.l1122);
		l2233 = findViewById(R.id.l2233);
		l4455 = findViewById(R.id.l4455);
		l5566 = findViewById(R.id.l5566);
		l7788 = findViewById(R.id.l7788);
		l8899 = findViewById(R.id.l8899);
		l1144 = findViewById(R.id.l1144);
		l4477 = findViewById(R.id.l4477);

		l2255 = findViewById(R.id.l2255);
		l5588 = findViewById(R.id.l5588);
		l3366 = findViewById(R.id.l3366);
		l6699 = findViewById(R.id.l6699);

		l12 = findViewById(R.id.l12);
		l23 = findViewById(R.id.l23);
		l45 = findViewById(R.id.l45);
		l56 = findViewById(R.id.l56);
		l78 = findViewById(R.id.l78);
		l89 = findViewById(R.id.l89);

		l14 = findViewById(R.id.l14);
		l47 = findViewById(R.id.l47);

		v25 = findViewById(R.id.l25);
		v58 = findViewById(R.id.l58);
		v36 = findViewById(R.id.l36);
		v69 = findViewById(R.id.l69);

		lay_theme_014 = (RelativeLayout) findViewById(R.id.lay_theme_014);
		lay_theme_14 = (RelativeLayout) findViewById(R.id.lay_theme_14);

		lay_theme_015 = (RelativeLayout) findViewById(R.id.lay_theme_015);
		theme015add = (RelativeLayout) findViewById(R.id.theme015add);

		lay_theme_15 = (RelativeLayout) findViewById(R.id.lay_theme_15);
		theme15add = (RelativeLayout) findViewById(R.id.theme15add);

		// The asset name must match the bundled font file exactly. Typeface.createFromAsset throws
		// if the file is absent.
		tf = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
		title.setTypeface(tf);
		lyric_txt1.setTypeface(tf);
		lyric_txt2.setTypeface(tf);
		
		getFromSdcard();
		mediaPlayer = new MediaPlayer();

		anim1 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_left);
		anim2 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_right);
		anim3 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_up);
		anim4 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_bot);
		anim5 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_right);
		anim6 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_left);
		anim7 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_up);
		anim8 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_bot);

		anim9 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image1);
		anim10 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image2);
		anim11 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image3);
		anim12 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image4);
		anim13 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.center_zoom_image);
		anim14 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.image_zoom_out);
		anim15 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.slide_image_zoom);
	}

	// Shows lyric line i with its image and center-zooms the incoming layer
	void showLyric(int i) {
		// If lyricLines3 is null or shorter than i, the exception is ignored. lyric_txt2 then
		// keeps its previous text and the method carries on.
		try {
			lyric_txt2.setText(lyricLines3[i]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = i;
		resetViews();
		prepareOutgoingLayout(lay_user11);
		prepareIncomingLayout(lay_user22);
		// A 1 ms duration snaps both layers to no offset, half scale and full opacity. Each line's
		// center zoom therefore starts from the same state.
		ViewAnimator
				.animate(lay_user11)
				.dp()
				.translationX(0f)
				.translationY(0f)
				.scale(0.5f)
				.alpha(1f)
				.duration(1)
				.andAnimate(lay_user22)
				.dp()
				.translationX(0f)
				.translationY(0f)
				.scale(0.5f)
				.alpha(1f)
				.duration(1)
				.accelerate()
				.start();

		// When Utils.st is null or "c", only the foreground image is loaded and back12 keeps its
		// old image. Otherwise imagePaths1 also needs at least i+1 entries. An index outside
		// imagePaths throws here, since nothing catches it.
		String st = Utils.st;
		if (st != null && !st.equals("c")) {
			loadImage(imagePaths1.get(i), back12);
			loadImage(imagePaths.get(i), user_image22);
			// The save2 container is resized to the image only when MainActivity.fs is 1.
			if (MainActivity.fs == 1) {
				ViewResize(user_image22, save2, imagePaths.get(i));
			}
		} else {
			loadImage(imagePaths.get(i), user_image22);
		}

		lay_user22.startAnimation(anim13);
		// Setting fill-after right after the start still applies, because the animation has not
		// ended yet. The layer keeps its zoomed end state instead of snapping back.
		anim13.setFillAfter(true);
		// Raising the text layer keeps it drawn above both image layers. Clearing it drops the
		// previous line's text views before the new ones are added.
		add_text_lay1.bringToFront();
		add_text_lay1.removeAllViews();
		// The text is read when the runnable fires, not when it is posted. Pending runnables are
		// not cancelled here. If showLyric runs twice within 400 ms, for example at 0 and 100 ms,
		// both runnables fire (at 400 and 500 ms) after the second clear, so the newer text is
		// added twice.
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				addCenterZoomText(lyric_txt2.getText().toString());
			}
		}, 400);
	}

}
