/*
 * Shows a single image in a zoomable PhotoView. The image is taken from the "image" byte-array
 * extra when present, otherwise from the "imageUrl" string extra, and the action-bar up arrow
 * closes the screen.
 */
package durian.intechvalue.com;

import android.os.Bundle;
import android.view.MenuItem;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poto_preview);
        database();
        setWidget();
        setEvent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Enabled by setDisplayHomeAsUpEnabled in onCreate; the arrow only finishes this activity,
        // and every item still goes to the superclass handler.
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(item);
    }

    private void database() {
    }

    private void setWidget() {
        // The byte-array extra takes precedence, and Glide loads the bytes directly into the view.
        if(getIntent().getByteArrayExtra("image") != null) {
            PhotoView photoImage = findViewById(R.id.imageIV);
            Glide.with(this).load(getIntent().getByteArrayExtra("image")).into(photoImage);
        }else {

            PhotoView photoImage = findViewById(R.id.imageIV);
            // Used only when no byte array was passed; Glide fetches the image from the given URL
            // string.
            Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(photoImage);
        }
    }

    private void setEvent() {
    }
}
