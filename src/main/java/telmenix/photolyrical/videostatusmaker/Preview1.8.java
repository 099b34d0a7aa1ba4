package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.glidebitmappool.GlideBitmapFactory;
import java.util.Random;

/**
 * Preview activity that adds lyric lines in several entry styles. The three Handlers are created
 * with the activity on its construction thread, so every posted runnable runs on that thread's
 * looper. lyric_txt1 must be set before any add method runs, because each new line copies its
 * typeface and text color.
 */
public class Preview1 extends Activity {

    public static boolean random_b = true;
    public static TextView lyric_txt1;
    public static boolean THEME_COLOR = false;
    public static int screenWidth;
    Handler handler = new Handler();
    ViewAnimator currentAnimator2;
    int currentIndex;
    int defaultStyle;
    int themeColor = -8323328;
    SuperTextView stickerText;
    RelativeLayout topLayout, backgroundLayout;
    ImageView backgroundImage;
    LinearLayout lyricContainer, decorLayer0, decorLayer1, decorLayer2, decorLayer3, decorLayer4, decorLayer5, decorLayer6,
            decorLayer7, decorLayer8, decorLayer9,
            panelF, panelG, panelH, panelI, panelJ, panelK, panelL, panelM, panelN;
    View bottomView, divider11, divider23, divider12;
    Handler uiHandler = new Handler(), delayHandler = new Handler();
    Animation animFade, animBounce, slideLeftAnimation, slideRightAnimation, animRotate;
    AppPreferences preferences;

    /**
     * Adds one line, hidden at first, that slides in once it is shown. The parameter i is the
     * line's position and sets its delay: i = 3 gives 600 ms.
     */
    void addAnimatedLine(String str, int i) {
        // Sizes scale with screen width against a 1080 px base: 15 px at 1080 wide, 10 px at 720.
        int i2 = (screenWidth * 15) / 1080;
        final TextView lineText = new TextView(this);
        lyricContainer.addView(lineText);
        lineText.setTypeface(lyric_txt1.getTypeface());
        lineText.setTextColor(lyric_txt1.getCurrentTextColor());
        lineText.setText(str);
        lineText.setBackgroundResource(R.drawable.theme15_textview);
        lineText.setTextSize(20.0f);
        // INVISIBLE rather than GONE, so the line is still laid out and has a real width when the
        // delayed runnable reads it.
        lineText.setVisibility(4);
        if (preferences.get_ALL_CAPS())
            lineText.setAllCaps(true);
         else
            lineText.setAllCaps(false);

        int verticalMargin;
        if (MainActivity.fs == 1) {
            lineText.setTextSize(23.0f);
            verticalMargin = (screenWidth * 25) / 1080;
        } else
            verticalMargin = (screenWidth * 15) / 1080;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // With random_b off, every line uses defaultStyle. Otherwise currentIndex keeps whatever
        // value was set before this call.
        if (!random_b)
            currentIndex = defaultStyle;
        // Even styles anchor top|right (gravity 53) with top and right margins. All others anchor
        // bottom|left (83) with left and bottom margins.
        if (currentIndex == 0 || currentIndex == 2 || currentIndex == 4 || currentIndex == 6) {
            lyricContainer.setGravity(53);
            params.setMargins(0, verticalMargin, i2, 0);
        } else {
            lyricContainer.setGravity(83);
            params.setMargins(i2, 0, 0, verticalMargin);
        }
        lineText.setLayoutParams(params);
        lineText.setPadding(i2, i2, i2, i2);
        // The background must resolve to a GradientDrawable, or this cast throws.
        if (THEME_COLOR) {
            ((GradientDrawable) lineText.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        // Each line slides in 200 ms after the previous one
        handler.postDelayed(new Runnable() {
            public void run() {
                lineText.setVisibility(View.VISIBLE);
                // This reads the currentIndex field when the runnable fires, after the delay, not
                // the value that chose the gravity above. The slide starts half the line's width
                // away, on the same side as its anchor.
                int i = (int) (((float) lineText.getWidth()) / 2.0f);
                int i2 = currentIndex;
                if (i2 == 0 || i2 == 2 || i2 == 4 || i2 == 6) {
                    currentAnimator2 = ViewAnimator.animate(lineText).dp().translationX((float) i, 0.0f).duration(1500).accelerate();
                } else
                    currentAnimator2 = ViewAnimator.animate(lineText).dp().translationX((float) (-i), 0.0f).duration(1500).accelerate();
                currentAnimator2.start();
            }
        }, (long) (i * 200));
    }

    /**
     * Nine panels collapse in the order F, G, H, K, N, M, L, I, J. The first starts at 100 ms and
     * the last at 100 + 8 × 300 = 2500 ms. Each one scales from 0.5 to 0 while shifting a quarter
     * of its own size, which is measured when its step runs.
     */
    void animateOuterLayoutsIn() {
        // Collapses the outer panels one after another, 300 ms apart
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                int width = panelF.getWidth() / 4;
                ViewAnimator.animate(panelF).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = panelG.getWidth() / 4;
                        ViewAnimator.animate(panelG).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        uiHandler.postDelayed(new Runnable() {
                            public void run() {
                                int height = panelH.getHeight() / 4;
                                ViewAnimator.animate(panelH).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        int height = panelK.getHeight() / 4;
                                        ViewAnimator.animate(panelK).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                int width = panelN.getWidth() / 4;
                                                ViewAnimator.animate(panelN).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                                uiHandler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        int width = panelM.getWidth() / 4;
                                                        ViewAnimator.animate(panelM).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                                        uiHandler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                int height = panelL.getHeight() / 4;
                                                                ViewAnimator.animate(panelL).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) (-height)).duration(300).accelerate().start();
                                                                uiHandler.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        int width = panelI.getWidth() / 4;
                                                                        ViewAnimator.animate(panelI).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                                                                        uiHandler.postDelayed(new Runnable() {
                                                                            public void run() {
                                                                                int width = panelJ.getWidth() / 4;
                                                                                ViewAnimator.animate(panelJ).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                                                                            }
                                                                        }, 300L);
                                                                    }
                                                                }, 300L);
                                                            }
                                                        }, 300L);
                                                    }
                                                }, 300L);
                                            }
                                        }, 300L);
                                    }
                                }, 300L);
                            }
                        }, 300L);
                    }
                }, 300L);
            }
        }, 100L);
    }

    /**
     * Sizes imageView to the largest box with the image file's aspect ratio that fits inside view,
     * then centers it (rule 13 = CENTER_IN_PARENT). If the file cannot be decoded, the layout is
     * left unchanged. The bitmap is only measured and then recycled.
     */
    public void ViewResize(ImageView imageView, View view, String str) {

        Bitmap decodeFile = GlideBitmapFactory.decodeFile(str);
        if (decodeFile != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            int width2 = decodeFile.getWidth();
            int height2 = decodeFile.getHeight();
            // Fit the bitmap's aspect ratio inside the container
            if (width2 >= height2) {
                // Example: a 1000x800 view and a 1920x1080 image give scaledHeight 562, which
                // fits, so the result is 1000x562. A 1000x500 view overflows instead and narrows
                // to 1000*500/562 = 889 wide.
                int scaledHeight = (height2 * width) / width2;
                if (scaledHeight > height) {
                    width = (width * height) / scaledHeight;
                } else {
                    height = scaledHeight;
                }
            } else {
                // Portrait images take the mirrored path, fitting to the height first.
                int scaledWidth = (width2 * height) / height2;
                if (scaledWidth > width) {
                    height = (height * width) / scaledWidth;
                } else
                    width = scaledWidth;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(13);
            imageView.setLayoutParams(params);
            decodeFile.recycle();
        }
    }

    /**
     * Adds a rounded bubble 70% of the screen wide (756 px at 1080) in one of four corners. Styles
     * n and n+4 share a corner. An index outside 0–7 keeps the previous gravity and zero margins.
     */
    void addSlidingBubble(String str) {
        int i = (screenWidth * 15) / 1080;
        int i2 = (screenWidth * 40) / 1080;
        TextView lyricText = new TextView(this);
        lyricText.setTextSize(20.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.7d), -2);
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(51);
            // The negative margin pushes the bubble 2*i past the container edge (30 px at 1080
            // wide).
            params.setMargins(-(i * 2), i * 2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(53);
            params.setMargins(0, i * 2, -(i * 2), 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(85);
            params.setMargins(0, i, -(i * 2), i * 2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(83);
            params.setMargins(-(i * 2), 0, 0, i * 2);
        }
        lyricText.setLayoutParams(params);
        lyricText.setGravity(17);
        lyricText.setTypeface(lyric_txt1.getTypeface());
        lyricText.setTextColor(lyric_txt1.getCurrentTextColor());
        lyricText.setText(str);
        lyricText.setBackgroundResource(R.drawable.textview_bg_black);
        if (THEME_COLOR) {
            ((GradientDrawable) lyricText.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        if (preferences.get_ALL_CAPS())
            lyricText.setAllCaps(true);
         else
            lyricText.setAllCaps(false);


        ((GradientDrawable) lyricText.getBackground().getCurrent()).setCornerRadii(new float[]{(float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i});
        lyricText.setPadding(i2, i2, i2, i2);
        lyricContainer.addView(lyricText);
        // The offset comes from topLayout's width because the new bubble has not been laid out
        // yet. That is why this animation can start at once, without a post.
        int offset = (int) (((float) topLayout.getWidth()) / 2.0f);
        currentIndex = this.currentIndex;
        // Top corners (0, 1, 4, 5) rise from below. Bottom corners drop from above.
        if (currentIndex == 0 || currentIndex == 1 || currentIndex == 4 || currentIndex == 5) {
            currentAnimator2 = ViewAnimator.animate(lyricText).dp().translationY((float) offset, 0.0f).duration(1500).accelerate();
        } else
            currentAnimator2 = ViewAnimator.animate(lyricText).dp().translationY((float) (-offset), 0.0f).duration(1500).accelerate();


        currentAnimator2.start();
    }

    /**
     * Five decor layers collapse the same way as the outer panels: 1, 2, 3, 6, 9. They start at
     * 100 ms and finish starting at 1300 ms.
     */
    void animateBottomLayoutsIn() {
        // Collapses the decor layers one after another, 300 ms apart
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                int width = decorLayer1.getWidth() / 4;
                ViewAnimator.animate(decorLayer1).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = decorLayer2.getWidth() / 4;
                        ViewAnimator.animate(decorLayer2).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                int height = decorLayer3.getHeight() / 4;
                                ViewAnimator.animate(decorLayer3).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                delayHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        int height = decorLayer6.getHeight() / 4;
                                        ViewAnimator.animate(decorLayer6).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                        delayHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                int width = decorLayer9.getWidth() / 4;
                                                ViewAnimator.animate(decorLayer9).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                            }
                                        }, 300L);
                                    }
                                }, 300L);
                            }
                        }, 300L);
                    }
                }, 300L);
            }
        }, 100L);
    }

    /**
     * Adds a square label half the screen wide, backed by a quarter-circle drawable that matches
     * its corner.
     */
    void addCircleLabel(String str) {
        int i = (screenWidth * 25) / 1080;
        int i2 = (screenWidth * 60) / 1080;
        final TextView circleText = new TextView(this);
        lyricContainer.addView(circleText);
        lyricContainer.setPadding(0, 0, 0, 0);
        circleText.setVisibility(4);
        circleText.setTextSize(20.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(51);
            circleText.setBackgroundResource(R.drawable.circle_top_left);
            circleText.setGravity(51);
            // The small padding i (25 px at 1080) sits on the corner's edges. The larger i2 (60
            // px) sits on the inner side, keeping the text inside the curve.
            circleText.setPadding(i, i, i2, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(53);
            circleText.setBackgroundResource(R.drawable.circle_top_right);
            circleText.setGravity(53);
            circleText.setPadding(i2, i, i, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(85);
            circleText.setBackgroundResource(R.drawable.circle_bottom_right);
            circleText.setGravity(85);
            circleText.setPadding(i2, 0, i, i);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(83);
            circleText.setBackgroundResource(R.drawable.circle_bottom_left);
            circleText.setGravity(83);
            circleText.setPadding(i, 0, i2, i);
        }
        circleText.setLayoutParams(params);
        circleText.setTypeface(lyric_txt1.getTypeface());
        circleText.setTextColor(lyric_txt1.getCurrentTextColor());
        circleText.setText(str);
        if (preferences.get_ALL_CAPS())
            circleText.setAllCaps(true);
         else
            circleText.setAllCaps(false);


        // The post runs after layout, so getWidth and getHeight are real values. The local
        // currentIndex captured here is the value used for the gravity.
        circleText.post(new Runnable() {
            public void run() {
                circleText.setVisibility(View.VISIBLE);
                int currentX = (int) (((float) circleText.getWidth()) / 2.0f);
                int currentY = (int) (((float) circleText.getHeight()) / 2.0f);
                int i = currentIndex;
                if (i == 0 || i == 4) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) (-currentX), 0.0f).translationY((float) (-currentY), 0.0f).accelerate().duration(1500);
                } else if (i == 1 || i == 5) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) currentX, 0.0f).translationY((float) (-currentY), 0.0f).accelerate().duration(1500);
                } else if (i == 2 || i == 6) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) currentX, 0.0f).translationY((float) currentY, 0.0f).accelerate().duration(1500);
                } else {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) (-currentX), 0.0f).translationY((float) currentY, 0.0f).accelerate().duration(1500);
                }
                currentAnimator2.start();
            }
        });
    }

    /**
     * Four side layers collapse in the order 8, 7, 4, 5. Unlike the other sequences, the first
     * starts at once, and the last starts at 900 ms.
     */
    void animateSideLayoutsOut() {
        int width = decorLayer8.getWidth() / 4;
        ViewAnimator.animate(decorLayer8).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                int height = decorLayer7.getHeight() / 4;
                ViewAnimator.animate(decorLayer7).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) (-height)).duration(300).accelerate().start();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = decorLayer4.getWidth() / 4;
                        ViewAnimator.animate(decorLayer4).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                int width = decorLayer5.getWidth() / 4;
                                ViewAnimator.animate(decorLayer5).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                            }
                        }, 300);
                    }
                }, 300);
            }
        }, 300);
    }

    /**
     * Adds a centered box 60% × 40% of the screen width (648x432 at 1080) that scales up from
     * nothing. Corner placement follows the same pairs as the bubble.
     */
    void addScalingText(String str) {
        int i = (screenWidth * 25) / 1080;
        final TextView stylishText = new TextView(this);
        lyricContainer.addView(stylishText);
        lyricContainer.setPadding(0, 0, 0, 0);
        stylishText.setTextSize(22.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.6d), (int) (((double) screenWidth) * 0.4d));
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(51);
            params.setMargins(i, i, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(53);
            params.setMargins(0, i, i, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(85);
            params.setMargins(0, 0, i, i);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(83);
            params.setMargins(i, 0, 0, i);
        }
        stylishText.setLayoutParams(params);
        stylishText.setTypeface(lyric_txt1.getTypeface());
        stylishText.setTextColor(lyric_txt1.getCurrentTextColor());
        stylishText.setBackgroundResource(R.drawable.textview_bg_theme4);
        stylishText.setText(str);
        stylishText.setGravity(17);
        stylishText.setVisibility(4);
        // The posted runnable runs after this method returns, so the all-caps setting below is
        // already applied when the box appears.
        stylishText.post(new Runnable() {
            public void run() {
                stylishText.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator.animate(stylishText).scale(0.0f, 1.0f).duration(1500).accelerate();
                currentAnimator2.start();
            }
        });
        if (preferences.get_ALL_CAPS())
            stylishText.setAllCaps(true);
         else
            stylishText.setAllCaps(false);


    }

    /**
     * Spawns one image every 75 ms. The runnable re-posts itself, so spawning continues until its
     * callbacks are removed from uiHandler. Each image is removed at 2500 ms, before its 3000 ms
     * fade ends.
     */
    void startFloatingImages() {
        // Spawns a rising image every 75 ms and removes it after 2.5 s
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                final ImageView imageView = new ImageView(getApplicationContext());
                backgroundLayout.addView(imageView);
                int i;
                int i2;
                if (MainActivity.fs == 1) {
                    i = (screenWidth * 125) / 1080;
                    i2 = (screenWidth * 65) / 1080;
                } else {
                    i = (screenWidth * 150) / 1080;
                    i2 = (screenWidth * 75) / 1080;
                }
                // The size falls in [i2, i). With the first branch at 1080 wide that is 65–124 px.
                // screenWidth must be large enough that i - i2 is positive, because nextInt
                // rejects a bound of zero.
                int nextInt = new Random().nextInt(i - i2) + i2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nextInt, nextInt);
                // Aligned to the parent's bottom (rule 12) with a negative bottom margin equal to
                // its size, so each image starts just below the visible edge.
                params.addRule(12);
                params.setMargins(0, 0, 0, -nextInt);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.theme_14_image);
                int width = backgroundLayout.getWidth();
                // The x position is uniform across [0, width) of backgroundLayout.
                imageView.setX((new Random().nextFloat() * ((float) (width - 0))) + ((float) 0));
                ViewAnimator.animate(imageView).dp().alpha(0.7f, 0.0f).translationY(0.0f, (float) (-(backgroundLayout.getHeight() / 2))).duration(3000L).accelerate().start();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        backgroundLayout.removeView(imageView);
                    }
                }, 2500);
                uiHandler.postDelayed(this, 75);
            }
        }, 75);
    }


}
