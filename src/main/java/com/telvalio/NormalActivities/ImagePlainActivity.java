/*
 * Shows one nomograph drawable, picked by the integer id in the intent extras. The id is compared
 * against the Constants nomograph values, and ids with no branch, such as NOMOGRAPH_YVETTE, leave
 * the image as the layout sets it.
 */
package com.telvalio.NormalActivities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.telvalio.CommonUtils.Constants;
import com.telvalio.TelvaLio.R;

/**
 * Shows a single image; the calling activity passes the image id in the intent
 * extras under BUNDLE_KEY_IMG_RES_ID (and optionally a name under BUNDLE_KEY_IMG_NAME).
 */

public class ImagePlainActivity extends Activity {

	/** Logging Tag */
	private static final String TAG = "ImagePlainActivity";
	
	/** Bundle Key */
	public static final String BUNDLE_KEY_IMG_RES_ID = "img_resource_id";
	public static final String BUNDLE_KEY_IMG_NAME = "img_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_plain);

		setImageContent();
	}


	private String getImgName(){
		Bundle b = this.getIntent().getExtras();
		String name = "";
		if (b != null) {
			// getString gives null for an absent key, which the next step turns into an empty
			// string.
			name = b.getString(BUNDLE_KEY_IMG_NAME);
		}

		name =  ( name != null ? name : "" ); // normalize

		return name;
	}


	private int getImgResourceId(){
		Bundle b = this.getIntent().getExtras();
		int id = 0;
		if (b != null) {
			// getInt returns 0 when the key is absent. With no extras at all, id also stays 0,
			// which equals NOMOGRAPH_DUETTE1_1, so the first nomograph is the default.
			id = b.getInt(BUNDLE_KEY_IMG_RES_ID);
		}

		return id;
	}


	private void setImageContent(){
		String imgName = getImgName();
		int imgResourceId = getImgResourceId();

		ImageView ivImageContent = (ImageView) findViewById(R.id.ivImageContent);
		// The ImageView comes from activity_image_plain; a null view means the layout has no
		// ivImageContent, and nothing is shown.
		if (ivImageContent != null) {

            if ( imgResourceId == Constants.NOMOGRAPH_DUETTE1_1 ){
                ivImageContent.setImageResource(R.drawable.duettenomograph);

            }else if ( imgResourceId == Constants.NOMOGRAPH_DUETTE1_2 ) {
                ivImageContent.setImageResource(R.drawable.duettenomographcabinet);

            }else if ( imgResourceId == Constants.NOMOGRAPH_DUETTE1_3 ) {
                ivImageContent.setImageResource(R.drawable.duettenomographstand);

            }else if ( imgResourceId == Constants.NOMOGRAPH_DUETTE2 ) {
                ivImageContent.setImageResource(R.drawable.duette2nomograph);
            }
		}else{
			// Log.wtf reports a condition that should never happen.
			Log.wtf(TAG,"Error Setting Image Content");
		}
	}

}
