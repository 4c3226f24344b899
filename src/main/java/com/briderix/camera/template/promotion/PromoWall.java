/*
 * Shows a single entry that, when tapped, opens the link_to_channel string with an ACTION_VIEW
 * intent.
 */
package com.briderix.camera.template.promotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.briderix.camera.template.R;

/**
 * The more apps screen: one entry, the maker's page, which opens link_to_channel.
 */
public class PromoWall extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_wall);
        findViewById(R.id.promo_channel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is not checked, because promo_channel is the only view given this listener.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_to_channel))));
    }
}
