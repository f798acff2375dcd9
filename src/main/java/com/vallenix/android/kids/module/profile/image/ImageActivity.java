/*
 * Full-screen viewer for one image, loaded with Glide from the path passed in the imagePath route
 * parameter. The delete icon reports back to the caller with result code 1000 and closes the
 * screen. Leaving any other way keeps the default cancelled result.
 */
package com.vallenix.android.kids.module.profile.image;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;


@Route("/kids/image")
public class ImageActivity extends KidsActivity {
    @BindView(unnamed.R.id.image)
    ImageView imageView;
    @BindView(unnamed.R.id.icon_delete)
    ImageView deleteImageView;

    @RequestParam
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Glide.with(this)
                                  .load(imagePath)
                                  .into(imageView);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller receives it.
                ImageActivity.this.setResult(1000);
                ImageActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return 2130968747;
    }
}
