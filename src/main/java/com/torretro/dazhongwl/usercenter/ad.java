package com.torretro.dazhongwl.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torretro.dazhongwl.base.MyApplication;

/**
 * The advertisement page that the login screens open once the ad picture has loaded
 * (MyApplication.bitmap): it shows the picture, and a tap opens its link (extra "href").
 */
public class ad extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageBitmap(MyApplication.bitmap);
		final String href = getIntent().getStringExtra("href");
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(href)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
				}
			}
		});
		setContentView(image);
	}
}
