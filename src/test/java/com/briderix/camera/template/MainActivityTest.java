/*
 * Drives MainActivity through Robolectric with the ads stubs. The tests cover the timed start
 * overlay, ad placement, back handling, the privacy screen, the camera and gallery flows, runtime
 * permissions and the more apps button. Time moves only when a test idles the paused main looper,
 * so each assertion lands on an exact millisecond. Going offline before launch makes every stubbed
 * ad load fail; otherwise the stubs fill every load with a placeholder. close tears down each
 * test's activity, so every test must set controller.
 */
package com.briderix.camera.template;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briderix.camera.template.promotion.PromoWall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The app asks for both together, and assertArrayEquals compares the request with this order.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    private void start(boolean permissions) throws Exception {
        // Granting before launch lets the buttons act at once; start(false) leaves both denied, so
        // the permission flow is reached.
        if (permissions) shadowOf(app).grantPermissions(PERMISSIONS);
        controller = AppLauncher.launch();
        activity = controller.get();
    }

    private void goOffline() {
        // With no active network, the stub AdRequest reports a network error for every load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @After
    public void close() {
        // Only the main controller is torn down; activities built inside a test are not.
        controller.pause().stop().destroy();
    }

    @Test
    public void startOverlayStaysUntilTheStartAdCloses() throws Exception {
        start(true);
        // At 7 s the overlay is still up while the toast "Ad" shows; it is gone within 2 s more.
        idle(7000);
        assertEquals(View.VISIBLE, visibility(R.id.loading_holder));
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertEquals(View.GONE, visibility(R.id.loading_holder));
    }

    @Test
    public void offlineStartClosesTheOverlayAfterSevenSecondsAndHidesTheAds() throws Exception {
        goOffline();
        start(true);
        // The spinner avi hides at exactly 6500 ms: still visible at 6499, gone at 6500. The
        // overlay goes within the next second, and with every load failed neither the banner nor
        // the native holder is shown.
        idle(6499);
        assertEquals(View.VISIBLE, visibility(R.id.avi));
        idle(1);
        assertEquals(View.GONE, visibility(R.id.avi));
        assertEquals(View.VISIBLE, visibility(R.id.loading_holder));
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.loading_holder));
        assertEquals(View.GONE, visibility(R.id.banner));
        assertEquals(View.GONE, visibility(R.id.main_native_ad_holder));
    }

    @Test
    public void pausedAtThreeSecondsTheOverlayClosesOneSecondAfterResume() throws Exception {
        goOffline();
        start(true);
        idle(3000);
        controller.pause();
        // The 10 s spent paused are not counted: the overlay goes exactly 1000 ms after resume,
        // still up at 999 ms and gone at 1000.
        idle(10000);
        controller.resume();
        idle(999);
        assertEquals(View.VISIBLE, visibility(R.id.loading_holder));
        idle(1);
        assertEquals(View.GONE, visibility(R.id.loading_holder));
    }

    @Test
    public void nativeAdShowsCutTextsInsteadOfTheBannerAndClicksLoadFreshAds() throws Exception {
        start(true);
        // idle(0) runs the posted stub loads, so the native ad and the banner are in place before
        // any assertion.
        idle(0);
        ViewGroup nativeHolder = activity.findViewById(R.id.main_native_ad_holder);
        View nativeAd = nativeHolder.getChildAt(0);
        assertEquals("Placeholder ad", ((TextView) nativeAd.findViewById(R.id.contentad_headline)).getText().toString());
        String body = ((TextView) nativeAd.findViewById(R.id.contentad_body)).getText().toString();
        // The stub body is longer than this, so the app cut it and added "..."; reformatText gives
        // null for null.
        assertEquals(93, body.length());
        assertTrue(body.endsWith("..."));
        assertTrue(((ImageView) nativeAd.findViewById(R.id.contentad_image)).getDrawable() != null);
        assertEquals(View.GONE, visibility(R.id.banner));
        assertNull(activity.reformatText(null, 90));

        // A click on the native ad replaces it with a newly loaded one once the looper runs.
        nativeAd.performClick();
        idle(0);
        assertNotSame(nativeAd, nativeHolder.getChildAt(0));

        ViewGroup bannerHolder = activity.findViewById(R.id.banner);
        View banner = bannerHolder.getChildAt(0);
        // A banner click swaps in a new banner at once, without idling, and the holder still has
        // one child.
        banner.performClick();
        assertEquals(1, bannerHolder.getChildCount());
        assertNotSame(banner, bannerHolder.getChildAt(0));
    }

    @Test
    public void backShowsTheExitAdAndFinishesWhenItCloses() throws Exception {
        start(true);
        idle(0);
        // Back does not finish at once: the toast "Ad" shows, and finishing follows within 2 s.
        activity.onBackPressed();
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyScreenShowsLinksAndItsBackWaitsForTheAd() throws Exception {
        start(true);
        click(R.id.privacyPolicy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        Activity first = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).create().start().resume().get();
        // Both texts must respond to link taps through LinkMovementMethod and hold exactly one URL
        // span.
        for (int id : new int[]{R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = first.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        }
        first.onBackPressed();
        assertTrue(first.isFinishing());

        // Unlike the first activity, which was only created, started and resumed, this one is
        // fully set up and idled, and its back waits up to 2 s before finishing.
        Activity second = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        idle(0);
        second.onBackPressed();
        assertFalse(second.isFinishing());
        idle(2000);
        assertTrue(second.isFinishing());
    }

    /**
     * An 8×8 PNG of one colour, so any pixel the editor shows tells which file it came from.
     */
    private static File image(String name, int color) throws Exception {
        File file = new File(AppLauncher.STORAGE, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void assertEditorShows(Intent editor, int color) throws Exception {
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        ImageView image = Robolectric.buildActivity(EditorActivity.class, editor).setup().get().findViewById(R.id.editor_image);
        // The image loader decodes off the main thread, so this waits in real time, up to 200 × 10
        // ms, and runs the looper each round to deliver the result.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel is read because scaling leaves a single-colour image with the same
        // colour everywhere.
        assertEquals(color, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cameraSaysWhenThereIsNoneElseItsPhotoIsSavedScannedAndOpened() throws Exception {
        start(true);
        click(R.id.camera_button);
        // Robolectric reports no camera feature by default, so the first click only shows the
        // no_camera toast.
        assertEquals(activity.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(R.id.camera_button);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getString(R.string.app_id_string), output.getAuthority());
        // The output Uri's authority is app_id_string, and its file name is IMG_, eight digits, an
        // underscore, six digits and .jpg.
        assertTrue(output.getLastPathSegment().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // No camera app runs here, so the test writes the photo itself under Pictures, at the name
        // the Uri gives.
        File photo = image("Pictures/" + output.getLastPathSegment(), Color.RED);
        // Recreating before the result arrives checks that the app still knows the path it chose
        // when the activity is rebuilt.
        activity = controller.recreate().get();

        // The result carries no data, so the app must use its own saved path, not the result
        // intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
        // The saved photo goes to the media scanner by its file Uri, and then the editor opens
        // with its absolute path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
        assertEditorShows(editor, Color.RED);
    }

    @Test
    public void galleryPickOpensTheEditorAndRefusesRemotePaths() throws Exception {
        start(true);
        click(R.id.gallery_button);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = image("photo.png", Color.BLUE);
        // A file Uri result opens the editor with that file's absolute path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
        assertEditorShows(editor, Color.BLUE);

        // A file path containing http and a Uri with no path both end in the
        // read_from_gallery_failed toast, and no editor opens.
        for (String path : new String[]{"file:///sdcard/http/photo.png", "image:1"}) {
            ShadowToast.reset();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(path)));
            assertEquals(activity.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void permissionsAreAskedForThroughTheRationaleOrOfferedInTheSettings() throws Exception {
        start(false);
        click(R.id.camera_button);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Both permissions are denied and no rationale is due, so the dialog's negative button
        // leads to the app's page in the system settings.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // With a rationale due, the gallery click shows a dialog instead of starting anything. Its
        // positive button asks again, and a grant then runs the pick that was waiting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.gallery_button);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void moreAppsOpensThePromoWallOrTheChannel() throws Exception {
        start(true);
        String channel = activity.getString(R.string.link_to_channel);
        click(R.id.more_apps_button);
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoWall.class.getName(), promo.getComponent().getClassName());
        PromoWall promoWall = Robolectric.buildActivity(PromoWall.class, promo).setup().get();
        promoWall.findViewById(R.id.promo_channel).performClick();
        Intent view = shadowOf(promoWall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(channel), view.getData());

        // moreAppsMode is set directly, overriding the value from resources; 2 makes the button
        // open the link without PromoWall.
        activity.moreAppsMode = 2;
        click(R.id.more_apps_button);
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(channel), view.getData());
    }

    /** The app as built with has_more_apps 0. */
    public static class WithoutMoreApps extends MainActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                // Only has_more_apps gets a different answer, and setImpl gives every other lookup
                // the real resources. The object is cached, so every call returns the same one.
                // The override takes effect where the app reads the string through getResources,
                // as Context.getString does.
                resources = new Resources(getClassLoader()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.has_more_apps ? "0" : super.getString(id);
                    }
                };
                resources.setImpl(super.getResources().getImpl());
            }
            return resources;
        }
    }

    @Test
    public void moreAppsIsHiddenInModeZero() {
        // Built directly instead of through launch, because the launcher intent names
        // MainActivity, not this subclass.
        controller = Robolectric.buildActivity(WithoutMoreApps.class).setup();
        activity = controller.get();
        assertEquals(View.GONE, visibility(R.id.more_apps_button));
    }
}
