/*
 * Lets the user crop one picked image and hands the result back to ImagePickPage. onCreate reads
 * the image from the "uri" extra, fixes the crop frame at 3:4 and loads the image in the
 * background behind a progress overlay. Tapping next crops the image, either right away or, if an
 * interstitial ad has loaded, after that ad is closed. The crop listener stores the bitmap in the
 * static ImagePickPage.cropBit, sets RESULT_OK and finishes, and ImagePickPage reads that field in
 * its onActivityResult.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.SplashActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropPage extends AppCompatActivity {

    Context context = this;
    CropImageView cropper;
    String imageUri;
    ImageView btnnext, btnback;
    LinearLayout layprogress;
    TextView settitle;
    InterstitialAd interstitialAd;

    private void click() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded ad is shown first, and the crop starts only in onAdClosed. With no ad
                // ready, the crop starts at once, so a tap never waits for an ad to load.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            cropper.getCroppedImageAsync();
                        }
                    });

                    interstitialAd.show();
                } else {
                    cropper.getCroppedImageAsync();
                }
            }
        });
        // The empty listener makes the overlay take taps itself, so taps on it don't reach the
        // views beneath while the image loads.
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        cropper = findViewById(R.id.cropper);
        btnback = findViewById(R.id.btnback);
        btnnext = findViewById(R.id.btnnext);
        btnnext.setVisibility(View.VISIBLE);
        layprogress = findViewById(R.id.layprogress);
        btnnext.setImageResource(R.drawable.a_crop);
        settitle = findViewById(R.id.settitle);
        settitle.setText("Crop Image");
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_cropPage);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }


    private void resize() {
        LinearLayout.LayoutParams paramsbackbtn = MyUtils.getParamsLSquare(context, 70);
        btnback.setLayoutParams(paramsbackbtn);
        LinearLayout.LayoutParams paramsnextbtn = MyUtils.getParamsLSquare(context, 90);
        btnnext.setLayoutParams(paramsnextbtn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.crop_page);
        // The "uri" extra is required, because Uri.parse throws on a null string at the
        // setImageUriAsync call below.
        imageUri = getIntent().getStringExtra("uri");
        init();
        resize();
        click();
        // This runs after click() has set the next handler that uses interstitialAd, which works
        // because taps only arrive once onCreate has returned.
        loadInterstitial();
        // The overlay stays until loading ends. The listener below hides it without looking at
        // error, so it is hidden whether the load worked or failed.
        layprogress.setVisibility(View.VISIBLE);
        // The crop frame is fixed at 3 wide to 4 high, for example 600 by 800 pixels.
        cropper.setAspectRatio(3, 4);
        // This listener is set before setImageUriAsync starts the load, so it is in place when the
        // load completes.
        cropper.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                layprogress.setVisibility(View.GONE);
            }
        });
        cropper.setImageUriAsync(Uri.parse(imageUri));
        cropper.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // The bitmap goes back through a static field, not the result Intent.
                // ImagePickPage reads it when it gets RESULT_OK for REQ_CROP.
                ImagePickPage.cropBit = result.getBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
