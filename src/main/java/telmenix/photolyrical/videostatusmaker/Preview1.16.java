package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;

public class Preview1 extends Activity{

	public static TextView lyric_txt1;
	public static TextView lyric_txt2;
	ImageView backgroundImage;
	ImageView decorImage1,decorImage2,decorImage3;
	ImageView iconImage1;
	ImageView altImage2,mainImage,overlayImage,imageLeft;
	ImageView capsButton;
	ImageView borderImage;
	ImageView backButton,doneButton,randomButton,centerButton,shadowImage,imageGlow,imageRight;
	
	/**
	 * Must be set before setupLayout; zero values produce zero-sized views.
	 */
	public static int screenHeight,screenWidth;
	RelativeLayout contentLayout,backgroundLayer,backgroundLayout2,firstLayout,contentLayout2;
	LinearLayout lyricContainer,lyricContainer2,bottomBar,bottomBar2;

	MediaPlayer mediaPlayer;
	View dividerL78;
	View overlayView;
	File [] files=null;
	public static boolean random_b=true;
	public static int THEME;
	public static boolean THEME_COLOR=false;
	
	ArrayList<String> imagePaths=new ArrayList<>();
	ArrayList<String> thumbPaths=new ArrayList<>();
	ImageLoader imageLoader;
	AppPreferences preferences;
	Handler uiHandler=new Handler();
	ArrayList<String> lyricLines=new ArrayList<>();
	ArrayList<String> splitLines=new ArrayList<>();
	String[] lyricLines3;
	int lyricIndex;
	int defaultStyle;
	int currentIndex2;
	/**
	 * Opaque ARGB colour; applyAlpha scales its alpha when THEME_COLOR is set.
	 */
	int themeColor=0xff80ff00;

	Animation textAnim;
	Animation alphaAnim;
	Animation animBounce2;
	Animation animLyricOut;
	Animation animBlink;
	Animation animCloudIn;
	Animation animCircleOut;
	Animation animSquareIn;
	ViewAnimator animatorSix,currentAnimator2;
	
	File outputFile;
	SuperTextView stickerText;

	// sizes are scaled from a 1080x1920 reference screen
	void setupLayout(){
		
		// Width scales by screenWidth/1080 and height by screenHeight/1920, so the 70x70 button is
		// square only on a 9:16 screen. On 1080x2340 it is 70x85.
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams((screenWidth*70)/1080, (screenHeight*70)/1920);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.setMargins((screenWidth*40)/1080, 0, 0, 0);
		backButton.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams((screenWidth*70)/1080, (screenHeight*70)/1920);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, (screenWidth*40)/1080, 0);
		doneButton.setLayoutParams(params2);
		
		
		if(MainActivity.fs==1){
			
			// The same params instance goes to both lyric views, so changing it later changes
			// both.
			RelativeLayout.LayoutParams paramsTxt=new RelativeLayout.LayoutParams((int)(screenWidth*0.75), screenHeight);
			lyric_txt1.setLayoutParams(paramsTxt);
			lyric_txt2.setLayoutParams(paramsTxt);
			
			RelativeLayout.LayoutParams paramsBack=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			backgroundLayer.setLayoutParams(paramsBack);
			
			int pad=(screenHeight*125)/1920;
			lyricContainer.setPadding(0, pad, 0, pad);
		}
		else{
			// In the non-fs mode the text area and background are square, screenWidth on each
			// side.
			RelativeLayout.LayoutParams paramsTxt=new RelativeLayout.LayoutParams((int)(screenWidth*0.75), screenWidth);
			lyric_txt1.setLayoutParams(paramsTxt);
			lyric_txt2.setLayoutParams(paramsTxt);
			RelativeLayout.LayoutParams paramsBack=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			backgroundLayer.setLayoutParams(paramsBack);
		}
		
		lyric_txt1.setTextSize(20);
		lyric_txt2.setTextSize(20);
		
		
		
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams((screenWidth*150)/1080, (screenHeight*150)/1920);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundImage.setLayoutParams(params3);
		
		// Both sides scale by screenWidth, so the 150:180 ratio holds on any aspect. On a 720-wide
		// screen this is 100x120.
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams((screenWidth*150)/1080, (screenWidth*180)/1080);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		decorImage1.setLayoutParams(params4);
		
		// One params object is shared by five views; editing params4 affects all of them.
		decorImage3.setLayoutParams(params4);
		capsButton.setLayoutParams(params4);
		
		decorImage2.setLayoutParams(params4);
		borderImage.setLayoutParams(params4);
		

		if(MainActivity.fs==1){
			RelativeLayout.LayoutParams paramsContent=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			backgroundLayout2.setLayoutParams(paramsContent);
		}
		else{
			RelativeLayout.LayoutParams paramsContent=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			// The square canvas is centred. In fs mode it fills the screen without centring.
			paramsContent.addRule(RelativeLayout.CENTER_IN_PARENT);
			backgroundLayout2.setLayoutParams(paramsContent);
			contentLayout.setLayoutParams(paramsContent);
		}
		
		
		// A zero height lets weight 8 decide the height from the parent's free space.
		LinearLayout.LayoutParams params5=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params5.weight=8f;
		contentLayout2.setLayoutParams(params5);


		RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ((screenWidth*130)/1080));
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(params6);

		RelativeLayout.LayoutParams params7=new RelativeLayout.LayoutParams((screenWidth*185)/1080, (screenWidth*115)/1080);
		params7.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconImage1.setLayoutParams(params7);
		centerButton.setLayoutParams(params7);
		imageRight.setLayoutParams(params7);
		shadowImage.setLayoutParams(params7);
		randomButton.setLayoutParams(params7);
		
		
		
		
		RelativeLayout.LayoutParams params13=new RelativeLayout.LayoutParams((screenWidth*180)/1080, (screenWidth*150)/1080);
		params13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params13.setMargins(0, (screenWidth*20)/1080, 0, 0);
		imageGlow.setLayoutParams(params13);
		
		String st=Utils.st;
		
		// Only "c" switches these images to full-size centre-crop. Null or any other value keeps
		// their current params.
		if(st!=null){
			if(st.equals("c")){
				RelativeLayout.LayoutParams paramsImage=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				altImage2.setLayoutParams(paramsImage);
				overlayImage.setLayoutParams(paramsImage);
				imageLeft.setLayoutParams(paramsImage);
				mainImage.setLayoutParams(paramsImage);

				altImage2.setScaleType(ScaleType.CENTER_CROP);
				overlayImage.setScaleType(ScaleType.CENTER_CROP);
				imageLeft.setScaleType(ScaleType.CENTER_CROP);
				mainImage.setScaleType(ScaleType.CENTER_CROP);
			}
		}

	}
	void addSlideTextView(String text){

		LinearLayout.LayoutParams params2=null;
		TextView txt=new TextView(this);
		

		
		int mrg=(screenWidth*15)/1080;
		int padding=(screenWidth*40)/1080;

		if(MainActivity.fs==1){
			txt.setTextSize(17);
			params2=new LinearLayout.LayoutParams((int)(screenWidth*0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		else{
			txt.setTextSize(20);
			params2=new LinearLayout.LayoutParams((int)(screenWidth*0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// With random_b off, every bubble uses defaultStyle. Otherwise currentIndex2 is used as it
		// stands.
		if(!random_b){
			currentIndex2=defaultStyle;
		}

		// Styles i and i+4 pick the same corner. A value outside 0..7 leaves gravity, margins and
		// animation unset.
		if(currentIndex2==0||currentIndex2==4){

			lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
		}
		else if(currentIndex2==1||currentIndex2==5){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
		}
		else if(currentIndex2==2||currentIndex2==6){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		}
		else if(currentIndex2==3||currentIndex2==7){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		}

		if(currentIndex2==0||currentIndex2==4){
			txt.startAnimation(animBlink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_from_bot));
			// Negative margins push the bubble past the container edge by 2*mrg. On a 1080-wide
			// screen that is 30px.
			params2.setMargins(-mrg*2, mrg*2, 0, 0);
		}
		else if(currentIndex2==1||currentIndex2==5){
			txt.startAnimation(animBlink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_from_bot));
			params2.setMargins(0, mrg*2, -mrg*2, 0);
		}
		else if(currentIndex2==2||currentIndex2==6){
			
			txt.startAnimation(alphaAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top));
			params2.setMargins(0, mrg, -mrg*2, mrg*2);

		}else if(currentIndex2==3||currentIndex2==7){
			
			txt.startAnimation(alphaAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top));
			params2.setMargins(-mrg*2, 0,0, mrg*2);
		}
		txt.setLayoutParams(params2);
		
		txt.setGravity(Gravity.CENTER);
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

		txt.setText(text);

		
		txt.setBackgroundResource(R.drawable.textview_bg_black);
		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		// Needs the background set on the line above. getCurrent() picks the active layer if that
		// drawable has states, and the cast fails unless that layer is a GradientDrawable.
		GradientDrawable drawable=(GradientDrawable)txt.getBackground().getCurrent();
		// Eight values are x/y radius pairs for the four corners, all equal to mrg. On a 1080-wide
		// screen that is 15px.
		drawable.setCornerRadii(new float[]{mrg,mrg, mrg,mrg, mrg,mrg, mrg,mrg});
		txt.setPadding(padding,padding,padding,padding);
		lyricContainer2.addView(txt);

		// Overrides the background colour at 70% of the theme colour's alpha, after the view is
		// already added.
		if(THEME_COLOR){
			drawable.setColor(applyAlpha(themeColor,0.7f));
		}


	}

	void showLyricsByTheme(){
		
		// Cleared first so each call rebuilds the line list instead of appending to the last run.
		lyricLines.clear();
		lyricContainer2.bringToFront();
		// An empty or null lyricLines3 is caught here, and lyric_txt2 keeps its previous text.
		try{
			lyric_txt2.setText(lyricLines3[0]);
		}catch(Exception e){
			e.toString();
		}
		lyricContainer2.removeAllViews();
		
		// Restarts the corner style at 0 for each new set of lines.
		currentIndex2=0;

		// line-based themes wait for the layout, then split the text into its displayed lines
		if(THEME==0){
			// post() delays the split until lyric_txt2 has been laid out; before that getLayout()
			// can return null.
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout =  lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						// getLineEnd is exclusive and includes the break characters, so each piece
						// keeps its trailing space or newline. "ab cd" wrapped after "ab" gives
						// "ab " and "cd".
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addRedLyric(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==1){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addYellowLyric(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==2){
			addTextView(lyric_txt2.getText().toString());
		}
		else if(THEME==3){
			addCornerLabel(lyric_txt2.getText().toString());
		}
		else if(THEME==4){
			addThemedLyric(lyric_txt2.getText().toString());
		}
		else if(THEME==5){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addSkyLabel(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==6){
			addCircleLabel2(lyric_txt2.getText().toString());
		}
		else if(THEME==7){
			addLyricView3(lyric_txt2.getText().toString());
		}
		else if(THEME==8){
			addPlainLine(lyric_txt2.getText().toString());
		}
		else if(THEME==9){
			addRoundedLine(lyric_txt2.getText().toString());
		}
		else if(THEME==10){
			showLyricLine(lyric_txt2.getText().toString());
		}
		else if(THEME==11 || THEME==12){
			showTextOverlay(lyric_txt2.getText().toString());
		}else if(THEME==13){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						showCaptionText(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==14){
			addHeartTextView(lyric_txt2.getText().toString());
		}else if(THEME==15){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout =  lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addThemeTextView(lyricLines.get(i));
					}
				}
			});
		}
	}
	
	void addCircleView(String text){
		
		LinearLayout.LayoutParams params=null;
		TextView txt=new TextView(this);
		// The view is added before its params are set; the later setLayoutParams takes effect on
		// the next layout pass.
		lyricContainer2.addView(txt);
		lyricContainer2.setPadding(0, 0, 0, 0);
		
		int mrg=(screenWidth*25)/1080;
		int padding=(screenWidth*60)/1080;
		
		if(MainActivity.fs==1){
			txt.setTextSize(17);
			 // A square bubble: 45% of the width in fs mode, half the width otherwise. On 1080
			 // wide that is 486 or 540.
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.45), (int)(screenWidth*0.45));
		}
		else{
			txt.setTextSize(20);
			 params=new LinearLayout.LayoutParams((screenWidth/2), (screenWidth/2));
		}
		
			
				if(!random_b){
					currentIndex2=defaultStyle;
				}
				
				if(currentIndex2==0||currentIndex2==4){
					lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
					
					// Each corner uses a matching circle drawable. The larger padding sits on the
					// side facing the centre, which keeps text toward the corner.
					txt.setBackgroundResource(R.drawable.circle_top_left);
					txt.setGravity(Gravity.TOP|Gravity.LEFT);
					txt.setPadding(mrg, mrg, padding, 0);
					
					txt.startAnimation(animLyricOut=AnimationUtils.loadAnimation(this, R.anim.cross_come1));
					
				}
				else if(currentIndex2==1||currentIndex2==5){
					lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
					txt.setBackgroundResource(R.drawable.circle_top_right);
					txt.setGravity(Gravity.TOP|Gravity.RIGHT);
					txt.setPadding(padding, mrg, mrg, 0);
					txt.startAnimation(animBounce2=AnimationUtils.loadAnimation(this, R.anim.cross_come2));
					
				}
				else if(currentIndex2==2||currentIndex2==6){
					lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
					txt.setBackgroundResource(R.drawable.circle_bottom_right);
					txt.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
					txt.setPadding(padding, 0, mrg, mrg);

					txt.startAnimation(animSquareIn=AnimationUtils.loadAnimation(this, R.anim.cross_come4));
				}else if(currentIndex2==3||currentIndex2==7){
					lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
					txt.setBackgroundResource(R.drawable.circle_bottom_left);
					txt.setGravity(Gravity.BOTTOM|Gravity.LEFT);
					txt.setPadding(mrg, 0, padding, mrg);

					txt.startAnimation(animCircleOut=AnimationUtils.loadAnimation(this, R.anim.cross_come3));
				}
			
		
		txt.setLayoutParams(params);
		
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

	
		txt.setText(text);
		

		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		
		
	}
	void playMusicAndLyrics(){
		try{
			// reset() returns the player to the idle state, the only state where setDataSource is
			// accepted.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(Sel_Lyrics.music_path);
			// Synchronous prepare; it blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					// On completion the second theme is applied first, and the lyrics are rebuilt
					// 100 ms later.
					applyTheme2();
					Handler h=new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							showLyricsByTheme();
							
						}
					}, 100);
				}
			});
			
			// Skipped when any player call above throws, because the catch swallows the exception.
			lyricIndex=0;
			applyTheme();
		
		}catch(Exception e){
			e.toString();
		}
	}

	void addCenterZoomText(String text){

		LinearLayout.LayoutParams params=null;
		TextView txt=new TextView(this);
		lyricContainer2.addView(txt);
		lyricContainer2.setPadding(0, 0, 0, 0);
		
		int mrg=(screenWidth*20)/1080;
		
		if(MainActivity.fs==1){
			txt.setTextSize(19);
			 // Box is 0.55x0.37 of the width in fs mode, 0.6x0.4 otherwise; both use screenWidth.
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.55), (int)(screenWidth*0.37));
		}
		else{
			txt.setTextSize(22);
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.6), (int)(screenWidth*0.4));
		}
		
		
		if(!random_b){
			currentIndex2=defaultStyle;
		}
		// Margins inset the box by mrg from both edges of its corner, 20px on a 1080-wide screen.
		if(currentIndex2==0||currentIndex2==4){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
			params.setMargins(mrg, mrg, 0, 0);
			
		}
		else if(currentIndex2==1||currentIndex2==5){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
			params.setMargins(0, mrg, mrg, 0);
		}
		else if(currentIndex2==2||currentIndex2==6){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
			params.setMargins(0, 0, mrg, mrg);
		}else if(currentIndex2==3||currentIndex2==7){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			params.setMargins(mrg, 0,0, mrg);
		}
		
	
		txt.setLayoutParams(params);
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

		txt.setBackgroundResource(R.drawable.textview_bg_theme4);


		txt.setText(text);
		txt.setGravity(Gravity.CENTER);
		txt.startAnimation(animCloudIn=AnimationUtils.loadAnimation(this, R.anim.center_zoom));
		
		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		
		
	}
	
}
