package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.holocolorpicker.ColorPicker;
import telmenix.photolyrical.videostatusmaker.holocolorpicker.OpacityBar;
import telmenix.photolyrical.videostatusmaker.holocolorpicker.SVBar;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;

public class Preview1 extends Activity {

	public static boolean cancel = false;
	public static boolean THEME_COLOR = false;

	Animation animZoomIn, animZoomOut, animFade, slideLeftAnimation,
	animLyricOut, animSlideRight, slideRightAnimation, moveRightAnim,
	moveLeftAnim, animRotate, animHeartOut,
	  animGlowOut, animBounce, animBlink, alphaAnim, animSquareOut;

	View divider12, divider23, separatorView;
	RelativeLayout firstLayout, animatedLayer;
	ArrayList<String> lyricLines = new ArrayList<String>();
	ArrayList<String> splitLines = new ArrayList<String>();
	public static TextView lyric_txt2, title;

	RelativeLayout  contentLayout, contentLayout2, backgroundLayout,
			backgroundLayout2;
        ViewAnimator fadeAnimator;
        ViewAnimator  currentAnimator;

	ImageView overlayImage, backgroundImage, borderImageB, borderImageC,
			shadowImage, backImage, altImage;
	ImageView randomButton, bgUserImage11, altImage2, iconImage, logoImage;
	LinearLayout lyricContainer2;
	
	Handler uiHandler = new Handler();
	Handler delayHandler = new Handler();

	RelativeLayout bottomLayout;

	SuperTextView stickerText;
	String[] lyricLines3;
	File outputFile;
	int selectedIndex;
	int currentIndex2;

	Animation animStarIn, animStarOut, animHeartIn,
			 animBeatIn,  animBeatOut, animCloudIn,
			animCloudOut, animCircleOut, animSquareIn, animBounce2;

	ArrayList<String> imagePaths = new ArrayList<String>();
	ArrayList<String> thumbPaths = new ArrayList<String>();
	LinearLayout bottomPanelE, mainView;
	LinearLayout panelF, panelG, panelH, panelI,panelJ, panelK, panelL, panelM, panelN;


	private ColorPicker picker;
	private SVBar svBar;
	private OpacityBar opacityBar;
	Typeface typeface;

	/**
	 * Initial colour for the picker and the value it falls back to when the dialog is cancelled.
	 * Only the done button replaces it.
	 */
	int themeColor = -8323328;


	void showLyricSlide2(final int index) {

		try {
			// If lyricLines3 is null or index is out of range, the exception is swallowed and the
			// previous lyric text stays shown.
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		// Stored for the posted runnables. A later call before they run changes the value they
		// read.
		currentIndex2 = index;
		hideView(firstLayout);
		hideView(animatedLayer);
		String st = Utils.st;

		if (st != null && !st.equals("c")) {

			// Only even indices 0 to 6 use the altImage2 and bgUserImage11 pair. All other
			// indices, 8 and above included, use overlayImage and backImage. Index past the end of
			// imagePaths or thumbPaths throws here, outside the try.
			if (index == 0 || index == 2 || index == 4 || index == 6) {
				loadImage(thumbPaths.get(index), bgUserImage11);
				loadImage(imagePaths.get(index), altImage2);
				if (MainActivity.fs == 1) {
					ViewResize(altImage2, contentLayout, imagePaths.get(index));
				}
			} else {
				loadImage(thumbPaths.get(index), backImage);
				loadImage(imagePaths.get(index), overlayImage);

				if (MainActivity.fs == 1) {
					ViewResize(overlayImage, contentLayout,
							imagePaths.get(index));
				}
			}
		} else {
			if (index == 0 || index == 2 || index == 4 || index == 6) {
				loadImage(imagePaths.get(index), altImage2);
			} else {
				loadImage(imagePaths.get(index), overlayImage);
			}
		}

                // Cancel the running chain first so it can't overwrite the snap-back reset below.
                if (fadeAnimator!= null) {fadeAnimator.cancel();}
                // A 1 ms duration acts as an instant reset: origin, half scale, fully opaque.
                ViewAnimator.animate(firstLayout).dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
                        .duration(1)
                        .andAnimate(animatedLayer).dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
                        .duration(1)
                        .accelerate().start();

                // Posting defers the sizing until after layout; before layout getWidth() and
                // getHeight() return 0 and every slide would have zero distance.
                overlayImage.post(new Runnable() {

			@Override
			public void run() {
                                            // Half of the measured size. For example, a 720 px
                                            // wide layer slides 360.
                                            int firstlayoutWidth = (int) (firstLayout.getWidth()/2f);
                                            int firstlayoutHeight = (int)(firstLayout.getHeight()/2f);
                                            int animatedlayerWidth = (int)(animatedLayer.getWidth()/2f);
                                            int animatedlayerHeight = (int)(animatedLayer.getHeight()/2f);

                                            // Layers alternate by index: 0/4 enter from the left,
                                            // 1/5 from below, 2/6 from the right, and every other
                                            // index from above. Each chain is a 1000 ms slide,
                                            // 2000 ms zoom to 1.3, then back to 1. The layer
                                            // brought to front is the incoming one, so it covers
                                            // the outgoing layer.
                                            if (index == 0 || index == 4) {
                                                firstLayout.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(animatedLayer).dp().translationX(0, animatedlayerWidth  )
                                                        .andAnimate(firstLayout).dp().translationX(- firstlayoutWidth, 0)
                                                        .duration(1000)
                                                        .thenAnimate(firstLayout).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(firstLayout).scale(1.3f,1).duration(2000)
                                                        .accelerate();
                                            }
                                            else if (index == 1 || index == 5){
                                                animatedLayer.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(firstLayout).dp().translationY(0, - firstlayoutHeight  )
                                                        .andAnimate(animatedLayer).dp().translationY(animatedlayerHeight, 0)
                                                        .duration(1000)
                                                        .thenAnimate(animatedLayer).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(animatedLayer).scale(1.3f,1).duration(2000)
                                                        .accelerate();

                                            }else if (index == 2 || index == 6) {
                                                firstLayout.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(animatedLayer).dp().translationX(0, - animatedlayerWidth  )
                                                        .andAnimate(firstLayout).dp().translationX(firstlayoutWidth, 0)
                                                        .duration(1000)
                                                        .thenAnimate(firstLayout).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(firstLayout).scale(1.3f,1).duration(2000)
                                                        .accelerate();
                                            }else {
                                                animatedLayer.bringToFront();

                                                fadeAnimator = ViewAnimator.animate(firstLayout).dp().translationY(0, firstlayoutHeight  )
                                                        .andAnimate(animatedLayer).dp().translationY(-animatedlayerHeight, 0)
                                                        .duration(1000)
                                                        .thenAnimate(animatedLayer).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(animatedLayer).scale(1.3f,1).accelerate();
                                            }


                        // lyricContainer2 goes above both image layers and is emptied before rows
                        // are added for the new lyric.
                        fadeAnimator.start();
                        lyricContainer2.bringToFront();
						lyricContainer2.removeAllViews();
						lyricLines.clear();

						// The 400 ms delay gives lyric_txt2 time to lay out the text set above,
						// because getLayout() stays null until it has been laid out.
						uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {

								// split the lyric into the lines the TextView laid it out in

								Layout layout = lyric_txt2.getLayout();
								String text = lyric_txt2.getText().toString();

								// Each row is the text from the previous line end up to
								// getLineEnd(i), trailing spaces included. For example, "ab cd"
								// wrapped after "ab" gives "ab " and "cd".
								int start = 0, end = 0;
								for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
									end = layout.getLineEnd(i);
									String line = text.substring(start,
											end);
									start = end;
									lyricLines.add(line);
								}
							
									for (int k = 0; k < lyricLines.size(); k++) {
										addWordRow(lyricLines.get(k));
									}
								
							}
						}, 400);

					}
				});
	}

	void loadImage(String path, ImageView imageView) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.build();
		// The file scheme prefix makes ImageLoader read the path from local storage with default
		// display options.
		ImageLoader.getInstance().displayImage("file:///" + path,
				imageView, options);

	}

	void showLyricRotate(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;

		cancelAnimations();

		showView(firstLayout);
		hideView(animatedLayer);

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
                // reset both layers before the rotation starts
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(0.3f)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f)
				.alpha(0.3f).duration(1).accelerate().start();


                if (fadeAnimator!= null) {fadeAnimator.cancel();}
		overlayImage.post(new Runnable() {

					@Override
					public void run() {

						int animatedlayerHeight = animatedLayer.getHeight();
						int animatedlayerWidth = animatedLayer.getWidth();
						int animatedlayerHalfWidthn = animatedlayerWidth / 2;

                                                        animatedLayer.bringToFront();

                                                        // Unlike the slide chains, no dp() here, so the
                                                        // half-width offset is in pixels. The layer turns
                                                        // 180 to 0, grows 0 to 1.3 and fades 0.3 to 1 over
                                                        // 2000 ms, then settles to scale 1 over 2000 ms.
                                                        fadeAnimator = ViewAnimator.animate(animatedLayer).translationX(animatedlayerHalfWidthn, 0).rotation(180, 0).scale(0,1.3f)
                                                                            .alpha(0.3f,1).duration(2000)
                                                                            .thenAnimate(animatedLayer).scale(1.3f,1).duration(2000)
                                                                            .accelerate();

                                                        fadeAnimator.start();

						lyricContainer2.bringToFront();
						lyricContainer2.removeAllViews();
						lyricLines.clear();

						uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {

								// split the lyric into the lines the TextView laid it out in
								Layout layout = lyric_txt2.getLayout();
								String text = lyric_txt2.getText().toString();
								int start = 0, end = 0;
								for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
									end = layout.getLineEnd(i);
									String line = text.substring(start,
											end);
									start = end;
									lyricLines.add(line);
								}

								for (int k = 0; k < lyricLines.size(); k++) {
									addWordRow(lyricLines.get(k));
								}

							}
						}, 400);
					}
				});
	}

	/**
	 * The calls up to animGlowOut have no null check. An exception from any of them ends the try,
	 * so every cancel after it is skipped. Keep that order in mind when adding fields.
	 */
	void cancelAnimations() {

		try {

			// clearAnimation only stops view Animations. Callers cancel the fadeAnimator chain
			// themselves.
			firstLayout.clearAnimation();
			animatedLayer.clearAnimation();
			animZoomOut.cancel();
			animZoomIn.cancel();
			animFade.cancel();
			animSlideRight.cancel();
			moveRightAnim.cancel();
			moveLeftAnim.cancel();
			animBounce.cancel();
			animRotate.cancel();
			animSquareOut.cancel();
			animStarIn.cancel();
			animStarOut.cancel();
			animHeartIn.cancel();
			animHeartOut.cancel();
			animBeatIn.cancel();
			animGlowOut.cancel();
			if (slideLeftAnimation != null) {
				slideLeftAnimation.cancel();
			}
			if (slideRightAnimation != null) {
				slideRightAnimation.cancel();
			}
			if (animBlink != null) {
				animBlink.cancel();
			}
			if (alphaAnim != null) {
				alphaAnim.cancel();
			}
			if (animLyricOut != null) {
				animLyricOut.cancel();
			}
			if (animBounce2 != null) {
				animBounce2.cancel();
			}
			if (animCircleOut != null) {
				animCircleOut.cancel();
			}
			if (animSquareIn != null) {
				animSquareIn.cancel();
			}
			if (animCloudIn != null) {
				animCloudIn.cancel();
			}
			if (animCloudOut != null) {
				animCloudOut.cancel();
			}
			if (animCloudOut != null) {
				animCloudOut.cancel();
			}
			if (animBeatOut != null) {
				animBeatOut.cancel();
			}
			if (animCloudOut != null) {
				animCloudOut.cancel();
			}

		} catch (Exception e) {
			e.toString();
		}

	}

	void showLyricPanels(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;

		cancelAnimations();

		showView(firstLayout);

		hideView(animatedLayer);

		bottomPanelE.setVisibility(View.VISIBLE);// panels showing

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1).accelerate().start();

		// Only F, H, J, L and N are made visible here. G, I, K and M are reset below but keep
		// whatever visibility they already had.
		panelF.setVisibility(View.VISIBLE);
		panelH.setVisibility(View.VISIBLE);
		panelJ.setVisibility(View.VISIBLE);
		panelL.setVisibility(View.VISIBLE);
		panelN.setVisibility(View.VISIBLE);

		// All nine panels snap to half scale at origin before animateOuterLayoutsIn runs in the
		// posted runnable.
		ViewAnimator.animate(panelF).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelG).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelH).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelI).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelJ).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelK).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelL).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelM).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelN).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		
if(fadeAnimator != null) {fadeAnimator.cancel();}

		 animatedLayer.bringToFront();
		overlayImage.post(new Runnable() {
			@Override
			public void run() {


				animateOuterLayoutsIn();
				// Each bringToFront puts that view above the others, so the final order is
				// animatedLayer, then bottomPanelE, then lyricContainer2 on top.
				bottomPanelE.bringToFront();

				lyricContainer2.bringToFront();
				lyricContainer2.removeAllViews();
				lyricLines.clear();

				uiHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						Layout layout = lyric_txt2.getLayout();
						String text = lyric_txt2.getText().toString();

						int start = 0, end = 0;
						for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
							end = layout.getLineEnd(i);
							String line = text.substring(start, end);
							start = end;
							lyricLines.add(line);
						}

									for (int k = 0; k < lyricLines.size(); k++) {
										// Unlike the other modes, each row is passed with its
										// index k.
										addTextLine(lyricLines.get(k), k);
									}
								}

							}, 400);

			}
		});

	}

	void showColorPickerDialog() {
		final Dialog dialog = new Dialog(this);
		// ColorDrawable(0) gives the dialog window a fully transparent background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_color);

		LinearLayout mainLay = (LinearLayout) dialog.findViewById(R.id.mainLay);

		int widthA = getResources().getDisplayMetrics().widthPixels;
		int heightA = getResources().getDisplayMetrics().heightPixels;
		// Sizes are scaled from a 1080x1920 reference, width by screen width and height by screen
		// height. For example, on 720x1280 the box is 900*720/1080 = 600 by 1310*1280/1920 = 873.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(900 * widthA / 1080,
				1310 * heightA / 1920);
		mainLay.setLayoutParams(lp);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		// Within this method, cancel and title are the dialog views and hide the static fields of
		// the same names.
		final ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
		final ImageView done = (ImageView) dialog.findViewById(R.id.ok);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(310
				* widthA / 1080, 100 * heightA / 1920);
		// One LayoutParams instance is shared by both buttons, so changing it resizes both.
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancel.setLayoutParams(lp1);
		done.setLayoutParams(lp1);

		title.setTypeface(typeface);

		int right = 40 * widthA / 1080;
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(65
				* widthA / 1080, 65 * heightA / 1920);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.setMargins(0, 0, right, 0);
		close.setLayoutParams(lp2);

		picker = (ColorPicker) dialog.findViewById(R.id.picker);
		svBar = (SVBar) dialog.findViewById(R.id.svbar);
		opacityBar = (OpacityBar) dialog.findViewById(R.id.opacitybar);
		// The opacity bar is hidden but still attached to the picker and still given themeColor.
		opacityBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(650 * widthA / 1080,
				650 * heightA / 1920);
		lp3.gravity = Gravity.CENTER;
		picker.setLayoutParams(lp3);
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
		picker.setOldCenterColor(themeColor);
		picker.setColor(themeColor);
		svBar.setColor(themeColor);
		opacityBar.setColor(themeColor);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is a static flag, so it stays set for later instances of this activity too.
				THEME_COLOR = true;

				themeColor = picker.getColor();
				dialog.dismiss();

				// onPause runs before the lyrics are rebuilt. startSlideshow is deferred 100 ms so
				// it runs after showLyricsByTheme has returned.
				Preview1.this.onPause();
				showLyricsByTheme();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						startSlideshow();
					}
				}, 100);

				
				
			}
		});

		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	void showLyricFadeIn(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;
		cancelAnimations();
		showView(firstLayout);

		hideView(animatedLayer);

                 backgroundLayout.setVisibility(View.VISIBLE);

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1).accelerate().start();

		if(fadeAnimator != null) {fadeAnimator.cancel();}

		animatedLayer.bringToFront();
		overlayImage.post(new Runnable() {

			@Override
			public void run() {
				// currentIndex2 is read when the runnable runs, not when it was posted, so
				// floating images start only if index 0 is still current.
				if (currentIndex2 == 0) {startFloatingImages(); }

				// Fades the incoming layer from transparent to opaque over 1500 ms.
				fadeAnimator = ViewAnimator.animate(animatedLayer)
						.alpha(0f, 1f).duration(1500).accelerate();
				fadeAnimator.start();

				backgroundLayout.bringToFront();

				lyricContainer2.bringToFront();
				lyricContainer2.removeAllViews();
				lyricLines.clear();

				// The whole lyric goes to one sticker, so no line split or layout delay is needed
				// here.
				addStickerWord(lyric_txt2.getText().toString());

				}
		});
	}



}
