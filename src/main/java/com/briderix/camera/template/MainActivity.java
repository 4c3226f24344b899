/*
 * Home screen of a photo editor: the user takes a picture with the camera or picks one from the
 * gallery, and the file path and URI are passed to EditorActivity. onCreate checks the two storage
 * permissions into appIsUsable. When they are missing, a click stores the wanted mode in
 * selectedMode and calls requestPermissions, and onRequestPermissionsResult opens that mode once
 * both are granted. A loading overlay is hidden by the timers built in initLoading when
 * showStartAd() returns false, or by onInterstitialClose for the start ad. As the ad manager's
 * listener, the activity swaps the banner for a native ad once one loads and finishes after the
 * exit ad closes.
 */
package com.briderix.camera.template;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.briderix.camera.template.customComponents.CountDownTimer;
import com.briderix.camera.template.manager.WebelinxAdManager;
import com.briderix.camera.template.promotion.PromoWall;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.AdManagerListener{

    /**
     * These two values serve both as startActivityForResult request codes and as the remembered
     * choice in selectedMode. onActivityResult and onRequestPermissionsResult therefore dispatch
     * on the same numbers.
     */
    private static final int MODE_CAMERA = 0;
    private static final int MODE_GALLERY = 1;


    /**
     * Absolute path of the camera output file or of the gallery image. It is saved in
     * onSaveInstanceState and restored in onCreate, so a camera result still finds its file if the
     * activity was recreated while the camera app was in front.
     */
    private String selectedImagePath;
    private Uri chosenImageUri;

    ImageLoader imageLoader;

    ImageView galleryButton;
    ImageView cameraButton;
    ImageView moreAppsButton;

    RelativeLayout bannerHolder;
    RelativeLayout nativeHolder;

    RelativeLayout loadingHolder;

    AVLoadingIndicatorView avi;

    CountDownTimer mCountDownTimer;
    CountDownTimer mCountDownTimerSecond;

    private TextView privacyTxt;

    /**
     * Read from the has_more_apps resource. 0 hides the button, 1 opens PromoWall and 2 opens the
     * channel link; any other value makes the button do nothing.
     */
    int moreAppsMode = 0;

    String channelLink = "";

    /**
     * True while the start overlay is in its opening phase. Either timer's finish clears it, and
     * onResume uses it to choose between restarting with the short timer and resuming the long
     * one.
     */
    boolean showAppStart = true;

    /**
     * Set in onPause only when the long timer still existed, so onResume touches timers only after
     * a pause that caught one running.
     */
    boolean resumeCounter = false;

    boolean inFocus = true;

    /**
     * Once a native ad has been shown, this keeps onBannerLoaded from making the banner visible
     * again.
     */
    private boolean nativeLoaded = false;

    private static String[] PERMISSION_LIST = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Never assigned, so it keeps the int default of 0. The same code is sent with every request
     * and compared in onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST;

    /**
     * True when both storage permissions are held, or on versions below Android M. It decides
     * whether a camera or gallery click opens the picker at once or asks for permissions first.
     */
    private boolean appIsUsable;
    /**
     * The picker to open after permissions are granted, set by the click that triggered the
     * request.
     */
    private int selectedMode;

    /**
     * Builds two timers for the start overlay. A 7-second timer starts at once. A 1-second timer
     * stays unstarted, and onResume starts it if the user leaves and returns during the opening
     * phase.
     */
    private void initLoading(){
        showAppStart = true;

        loadingHolder = findViewById(R.id.loading_holder);
        avi = findViewById(R.id.avi);

        // The custom CountDownTimer supports pause and resume. These arguments tick every 250 ms
        // over 7000 ms.
        mCountDownTimer = new CountDownTimer(7000, 250)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // With 250 ms ticks, this hides the loading indicator during roughly the last half
                // second before onFinish.
                if(millisUntilFinished < 501)
                    avi.hide();

            }

            @Override
            public void onFinish()
            {
                // The overlay fades out here only if a manager exists and showStartAd() returns
                // false. Otherwise this timer leaves it in place, and onInterstitialClose removes
                // it when the start ad closes.
                if(WebelinxAdManager.getInstance() != null &&!WebelinxAdManager.getInstance().showStartAd()){
                    showAppStart = false;
                    avi.hide();

                    // GONE is set only in onAnimationEnd, so the 500 ms fade is seen before the
                    // view leaves the layout.
                    loadingHolder.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            loadingHolder.setVisibility(View.GONE);
                        }
                    });

                    // A null reference tells onPause and onResume that there is no timer left to
                    // pause or resume.
                    mCountDownTimer = null;

                    Log.e("TICK", "FINISH");
                }
            }

        }.start();
        // Started only from onResume. A one-second span with a one-second period amounts to a
        // single onFinish about a second later.
        mCountDownTimerSecond = new CountDownTimer(1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                // Same start-ad check as the long timer, but the overlay is removed at once
                // without a fade.
                if(WebelinxAdManager.getInstance() != null &&!WebelinxAdManager.getInstance().showStartAd()) {
                    avi.hide();
                    loadingHolder.setVisibility(View.GONE);
                    mCountDownTimerSecond = null;
                }

                // Cleared whatever the ad check returned, so a later onResume takes the resume
                // branch instead of restarting this timer.
                showAppStart = false;

            }

        };

    }



    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        // WebelinxAdManager.inApp stays false while this screen is paused and is set back to true
        // in onResume.
        WebelinxAdManager.inApp = false;

        // Pausing keeps the overlay countdown from running out while the activity is hidden.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        inFocus = true;

        // Returning during the opening phase cancels the long countdown and starts the one-second
        // timer. The overlay then closes about a second after the return.
        if(showAppStart && resumeCounter){
            mCountDownTimer.cancel();
            mCountDownTimerSecond.start();
        }else if(mCountDownTimer != null && resumeCounter){
            mCountDownTimer.resume();
        }

        WebelinxAdManager.inApp = true;

        // PrivacyPolicyActivity also registers itself as the manager's listener, so this screen
        // registers again each time it comes back to the front.
        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);

        // onCreate sets bannerHolder through initializeViews, so this runs only when that did not
        // happen.
        if(bannerHolder == null) {
            bannerHolder = findViewById(R.id.banner);
            // The holder is cleared first, so only the newly fetched banner sits in it.
            bannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null)
                bannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }

    }




    /**
     * The system dialog is requested directly when no rationale is due for either permission.
     * Otherwise a dialog titled with permission_have_to comes first, and its Ok button requests
     * the same two permissions.
     */
    private void requestPermissions() {

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    PERMISSION_LIST,
                    PERMISSION_REQUEST);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                          int which) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    PERMISSION_LIST,
                                    PERMISSION_REQUEST);

                        }});

            AlertDialog dialog = builder.create();
            dialog.show();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);

        if (requestCode ==  PERMISSION_REQUEST) {
            // A denial of either entry marks the app unusable; this is checked only when the
            // result holds exactly two entries. An empty grantResults, which Android delivers when
            // the request is interrupted, matches neither branch and leaves the state unchanged.
            if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_DENIED) || (grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_DENIED)){
                appIsUsable = false;

                // No rationale after a denial means the user chose not to be asked again. In that
                // case the Settings button is offered, because the app's settings page is the only
                // place left to grant the permissions.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[1])) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_have_to));
                    builder.setNegativeButton("Settings",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the details page for this app through a URI of the
                                    // form "package:" plus the package name. The flags keep that
                                    // screen out of this task and out of recents.
                                    Intent  intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);

                                }
                            });

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                }

            } else if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || (grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                Log.v("PERMISSION_TEST", "wams instantiate 1");
                // Reached only when both entries are granted, since any denied entry was caught
                // above. The click that started the request is then replayed through selectedMode.
                appIsUsable = true;

                if(selectedMode == MODE_CAMERA) openCamera();
                else openGallery();

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the camera output path, so onActivityResult can still find the file after the
        // activity was destroyed while the camera was open.
        if(savedInstanceState != null) selectedImagePath = savedInstanceState.getString("selectedImagePath");

        nativeHolder = findViewById(R.id.main_native_ad_holder);


        // Runtime permissions exist from Android M (API 23). Below that they are granted at
        // install, so the app is usable at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                appIsUsable = true;
            } else {
                appIsUsable = false;
            }
        }else{
            // less than marshmallow;
            appIsUsable = true;
        }

        // initializeViews runs before the lines below because moreAppsButton and bannerHolder are
        // used later in this method.
        initializeViews();

        initImageLoader();

        initLoading();

        // parseInt throws NumberFormatException if the resource does not hold a number.
        moreAppsMode = Integer.parseInt(getString(R.string.has_more_apps));
        channelLink = getString(R.string.link_to_channel);

        if(moreAppsMode == 0) moreAppsButton.setVisibility(View.GONE);

        // The manager is built only when no instance exists. getInstance is tested again
        // afterwards, so the calls below are skipped if it still returns null.
        if(WebelinxAdManager.getInstance() == null)
            new WebelinxAdManager(getApplicationContext(), true);

        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().loadUnityExitAd(this);
            WebelinxAdManager.getInstance().getNativeAd();
        }


        initBannerAM();
    }

    /**
     * Adds the manager's banner view to the holder found by initializeViews. When no manager
     * exists, the holder is looked up again and cleared instead.
     */
    private void initBannerAM(){
        if(bannerHolder != null) {
            if(WebelinxAdManager.getInstance() != null)
                bannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            else {
                bannerHolder = findViewById(R.id.banner);
                bannerHolder.removeAllViews();
                if(WebelinxAdManager.getInstance() != null)
                    bannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }



    /**
     * ImageLoader is a process-wide singleton that is configured here. RGB_565 stores 2 bytes per
     * pixel instead of 4, halving bitmap memory, and WeakMemoryCache lets cached bitmaps be
     * collected under memory pressure.
     */
    private void initImageLoader(){
        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    /**
     * All four clickable views route to this activity's onClick.
     */
    public void initializeViews(){
        galleryButton = findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.camera_button);
        cameraButton.setOnClickListener(this);
        moreAppsButton = findViewById(R.id.more_apps_button);
        moreAppsButton.setOnClickListener(this);

        bannerHolder = findViewById(R.id.banner);

        privacyTxt = findViewById(R.id.privacyPolicy);
        privacyTxt.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedImagePath", selectedImagePath);
    }

    ///////// TAKE PICTURE AND SAVING TO SD HANDLING CODE /////////

    private void openCamera(){
        if(deviceHasCamera(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try	{
                File myFile = createImageFile();
                Uri fileUri = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    fileUri = FileProvider.getUriForFile(this, getString(R.string.app_id_string), myFile);
                else fileUri = Uri.fromFile(myFile);
                // The path is stored before launch because onActivityResult reads it from this
                // field rather than from the result intent.
                selectedImagePath = myFile.getAbsolutePath();

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                startActivityForResult(intent, MODE_CAMERA);

            } catch (IOException e) {
                // If the file cannot be created, the camera is not opened and only a stack trace
                // is logged.
                e.printStackTrace();
            }

        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.no_camera), Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery(){
        // Lets the user pick from the external image store. The result arrives as a content URI
        // under MODE_GALLERY.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        startActivityForResult(gallery, MODE_GALLERY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch(id){
            case R.id.camera_button:
            {
                // With permissions held, the picker opens at once. Otherwise the choice is
                // remembered and opened from onRequestPermissionsResult after both are granted.
                if(appIsUsable) openCamera();
                else{
                    selectedMode = MODE_CAMERA;
                    requestPermissions();
                }
            }break;

            case R.id.gallery_button:
            {
                if(appIsUsable) openGallery();
                else{
                    selectedMode = MODE_GALLERY;
                    requestPermissions();
                }
            }break;

            case R.id.more_apps_button:
            {
                if(moreAppsMode == 1)
                    startActivity(new Intent(this, PromoWall.class));
                else if(moreAppsMode == 2){
                    // Any failure here, such as no app able to open the link, is swallowed without
                    // feedback.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.link_to_channel)));
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }catch(Exception e){

                    }
                }
            }break;

            case R.id.privacyPolicy:
            {
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
            } break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if(resultCode == RESULT_OK){
            switch(requestCode){

                case MODE_CAMERA:
                {
                    try{
                        Toast.makeText(getApplicationContext(), getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
                        // The scanner broadcast adds the new photo to the media index, so it shows
                        // up in gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        // A null path becomes empty because new File(null) throws
                        // NullPointerException. The editor then receives an empty path.
                        if(selectedImagePath == null) selectedImagePath = "";

                        Uri contentUri = Uri.fromFile(new File(selectedImagePath));
                        intent.setData(contentUri);

                        sendBroadcast(intent);

                        Intent i = new Intent(MainActivity.this, EditorActivity.class);
                        i.putExtra("selectedImagePath", selectedImagePath);
                        i.putExtra("imageUri", contentUri);
                        i.putExtra("requestCode", requestCode);
                        startActivity(i);
                    } catch(Exception | OutOfMemoryError e) {}
                } break;

                case MODE_GALLERY:
                {
                    // getPath resolves the picked content URI to a file system path for the
                    // editor.
                    chosenImageUri = data.getData();

                    try {
                        selectedImagePath = getPath(chosenImageUri);

                        if(!checkIfImageIsURL(selectedImagePath)) {
                            // Only local images are opened in the editor, remote URLs are rejected
                            Intent i = new Intent(MainActivity.this, EditorActivity.class);
                            i.putExtra("selectedImagePath", selectedImagePath);
                            i.putExtra("imageUri", chosenImageUri);
                            i.putExtra("requestCode", requestCode);
                            startActivity(i);
                        }else
                            Toast.makeText(getApplicationContext(), getString(R.string.read_from_gallery_failed), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } break;
            }
        }

    }

    /**
     * FEATURE_CAMERA reports a camera facing away from the screen.
     */
    public static boolean deviceHasCamera(Context c) {
        if (c.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA)) {  return true; }
        else { return false; } }

    private File createImageFile() throws IOException {
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String imageFileName = createFileName();

        // The return value of mkdirs is not checked. It returns false when the folder already
        // exists, which is harmless here.
        pictureDir.mkdirs();
        return new File(pictureDir, imageFileName);
    }

    /**
     * Builds "IMG_" plus eight date digits, an underscore, six time digits and ".jpg". Two
     * captures within the same second get the same name and therefore the same file.
     */
    public static String createFileName(){
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }


    ///////// READING FROM GALLERY HANDLING CODE /////////

    public String getPath(Uri uri) {

        String res = null;

        try{
            // Reads the DATA column for the URI. If the query returns no row, the result stays
            // null and checkIfImageIsURL rejects it. A null cursor throws on moveToFirst, and the
            // catch falls back to the URI's own path part.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

            try {
                if(cursor.moveToFirst()){
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    res = cursor.getString(column_index);
                }
            } finally {
                // The finally closes the cursor even when the column lookup throws.
                cursor.close();
            }
        }catch(Exception e){
            res = uri.getPath();
        }

        return res;
    }

    ///////// NECESSARY HELPER METHODS /////////

    private boolean checkIfImageIsURL(String imgUrl){
        // Any path containing "http" anywhere counts as remote, and a missing path as unreadable.
        return imgUrl == null || imgUrl.contains("http");
    }



    @Override
    public void onBackPressed() {

        // If the manager shows an exit ad, finishing is left to onInterstitialClose with the
        // ExitAd type. Otherwise the activity finishes at once.
        if(WebelinxAdManager.getInstance() == null || !WebelinxAdManager.getInstance().showUnityAd()) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The cast expects the holder's first child to be the AdView added from getBanner. destroy
        // releases that ad view.
        if(bannerHolder.getChildCount() >0) ((AdView) bannerHolder.getChildAt(0)).destroy();

        if(WebelinxAdManager.getInstance() != null) WebelinxAdManager.getInstance().exitApp();
    }

    @Override
    public void onInterstitialClose(String fullAdType) {

        // Ad types are compared case-insensitively with resource strings. The exit ad closing
        // finishes the activity, and the start ad closing removes the overlay without a fade.
        if(fullAdType.equalsIgnoreCase(getString(R.string.ExitAd))){
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }else if(fullAdType.equalsIgnoreCase(getString(R.string.StartAd))){
            loadingHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeClicked() {
        // A click on the native ad requests a new one, which arrives later through onNativeLoaded.
        if (WebelinxAdManager.getInstance() != null) WebelinxAdManager.getInstance().getNativeAd();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd ad) {
        // A loaded ad hides the banner, and nativeLoaded keeps it hidden. Headline, body and call
        // to action are cut to 30, 90 and 15 characters by reformatText.
        if(ad != null && nativeHolder != null) {
            nativeLoaded = true;
            bannerHolder.setVisibility(View.GONE);

            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.main_native_ad, null);
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.contentad_headline));
            unifiedNativeAdView.setImageView(unifiedNativeAdView.findViewById(R.id.contentad_image));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.contentad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.contentad_call_to_action));

            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(reformatText(ad.getHeadline(), 30));
            ((TextView) unifiedNativeAdView.getBodyView()).setText(reformatText(ad.getBody(), 90));
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(reformatText(ad.getCallToAction(), 15));

            List<NativeAd.Image> images = ad.getImages();

            // Only the first image is used. An empty list leaves the image view blank.
            if (images.size() > 0) {
                ((ImageView) unifiedNativeAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }


            // Called after the asset views are registered and filled, so the SDK attaches the ad
            // to those views.
            unifiedNativeAdView.setNativeAd(ad);

            nativeHolder.removeAllViews();
            nativeHolder.setVisibility(View.VISIBLE);
            nativeHolder.addView(unifiedNativeAdView);

            Log.v("NATIVE_TEST", "object received");
        }else{
            // A null ad hides the native holder but leaves the banner's visibility as it was.
            if (nativeHolder != null) nativeHolder.setVisibility(View.GONE);
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    /**
     * Text longer than the limit is cut and given "...". A 35-character headline with limit 30
     * becomes 30 characters plus "...", 33 in all. A null argument comes back as null.
     */
    public CharSequence reformatText(CharSequence charSequence, int charAllowed){
        if(charSequence != null && charSequence.length() > charAllowed) return charSequence.subSequence(0,charAllowed)+"...";
        else return charSequence;
    }

    @Override
    public void onInterstitialShow(String fullAdType) {

    }

    @Override
    public void onBannerClicked() {
        // After a click, the clicked banner is destroyed and replaced with a fresh one from the
        // manager.
        if (bannerHolder != null && bannerHolder.getChildCount() > 0) {
            ((AdView) bannerHolder.getChildAt(0)).destroy();
            bannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null)
                bannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }

    @Override
    public void onBannerLoaded() {
        // The banner appears on load only while no native ad has been shown.
        if(bannerHolder != null && !nativeLoaded) bannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if(bannerHolder != null) bannerHolder.setVisibility(View.GONE);
    }
}
