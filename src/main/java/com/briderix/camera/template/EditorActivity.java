/*
 * Shows the photo named by the starting intent in editor_image, loading it through the shared
 * Universal Image Loader instance.
 */
package com.briderix.camera.template;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Screen that opens the chosen photo whole, fitted and not cropped.
 */
public class EditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // The intent must carry a Uri under "imageUri"; its string form goes to the loader, which
        // fills the view asynchronously.
        Uri imageUri = getIntent().getParcelableExtra("imageUri");
        ImageLoader.getInstance().displayImage(imageUri.toString(), (ImageView) findViewById(R.id.editor_image));
    }
}
