/*
 * Shows a screen for choosing the drawing background and the particle animation settings, all
 * stored in the "MyGlow_Doodle" shared preferences. Picking a colour, a pattern or an image writes
 * BACKGROUND_MODE as 1, 2 or 3 with its data, then closes the screen. Image picking and camera
 * capture are started by inherited CustomBackground methods and come back through
 * onActivityResult. Animation settings are not saved on click: onResume loads them into the
 * switch, the radio group and the two seek bars, and onPause writes them back.
 */
package com.jallavo.magicdoodle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.jallavo.customui.LayoutSeekBar;
import com.jallavo.customui.LayoutSwitch;
import com.jallavo.magicdoodle.custombackground.CustomBackground;

public class BackgroundSettingActivity extends CustomBackground implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Positions in this array are what is stored as BACKGROUND_PATTERN, so reordering or inserting
     * entries changes which pattern an already saved position selects.
     */
    public static Integer[] patterns = {
            R.drawable.pattern1,
            R.drawable.pattern2,
            R.drawable.pattern3,
            R.drawable.pattern4,
            R.drawable.pattern5,
            R.drawable.pattern6,
            R.drawable.pattern7,
            R.drawable.pattern8,
            R.drawable.pattern9
    };

    SharedPreferences prefs;
    private int backgroundColor;
    private ImageButton colorImageButton;
    private Button colorButton;
    /**
     * An empty result that is sent back with RESULT_OK when a colour or pattern is chosen.
     */
    private Intent resultIntent;
    ScrollView scrollView;

    RecyclerView recyclerView;
    PatternAdapter adapter;
    RadioGroup radioGroup;

    private ImageButton galleryButton, cameraButton;

    LayoutSwitch animationSwitch;
    LayoutSeekBar timeSeekBar,amountSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_setting);

        prefs = getSharedPreferences("MyGlow_Doodle", Activity.MODE_PRIVATE);
        // White is the default when no colour has been stored yet.
        backgroundColor = prefs.getInt("BACKGROUND_COLOR", Color.WHITE);
        bindViews();

        // Adapter with the background patterns
        adapter = new PatternAdapter(this, patterns);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new
                GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the grid, which sits inside a ScrollView, scrolls with the
        // page instead of on its own; smoothScrollTo then keeps the page at its top.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.smoothScrollTo(0, 0);

        colorImageButton.setBackgroundColor(backgroundColor);
        colorButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        resultIntent = new Intent();

        // A NullPointerException from this call is logged and swallowed, so the screen still
        // opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e(MainActivity.TAG, e.toString());
        }

        com.jallavo.magicdoodle.ads.AdsBanner.setupAds(this);

    }



    public void bindViews(){
        colorImageButton = findViewById(R.id.imgColorPicker);
        colorButton = findViewById(R.id.btnColorPicker);
        recyclerView = findViewById(R.id.recycleView);
        scrollView = findViewById(R.id.scrollView);
        galleryButton = findViewById(R.id.ibGallery);
        cameraButton = findViewById(R.id.ibCamera);
        radioGroup = findViewById(R.id.rgAnimationType);


        // animation:
        animationSwitch = findViewById(R.id.switchAnimation);
        timeSeekBar = findViewById(R.id.sbAnimationTime);
        // onProgressChanged also fires when setSbValue in loadPreferences changes the progress, so
        // the value text follows stored values as well as drags. It receives raw progress, which
        // updateValueText shifts by the minimum.
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                timeSeekBar.updateValueText(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        amountSeekBar = findViewById(R.id.sbAnimationAmount);
        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                amountSeekBar.updateValueText(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Flips the switch and enables the radio buttons only while animation is on; the change
     * reaches the preferences only when onPause saves.
     */
    public void itemLayout_OnClick(View view) {
        if(view.getId() == R.id.switchAnimation){

            boolean b = !animationSwitch.isChecked();//先決定值,1.切換layout ；2.set Switch.
            animationSwitch.setChecked(b);
            for(int i=0;i<radioGroup.getChildCount();i++){
                radioGroup.getChildAt(i).setEnabled(b);
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        savePreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPreferences();
    }

    public void savePreferences() {
        SharedPreferences.Editor editor = prefs.edit();

        //get the choice of animation type
        int tambutton;
        // 4 stands for animation off. Otherwise the stored number is the checked button's index
        // among the radio group's children, so the layout's child order defines the values and 4
        // must never be a real index.
        if(!animationSwitch.isChecked()){
            tambutton=4;
        }else{
            View rButton = findViewById(radioGroup.getCheckedRadioButtonId());
            tambutton = radioGroup.indexOfChild(rButton);
        }
        // Stored as displayed values (minimum plus progress), which is what setSbValue expects
        // when loading.
        editor.putInt("time_to_live_animation", timeSeekBar.getCurrentValue());
        editor.putInt("num_particles_animation", amountSeekBar.getCurrentValue());
        editor.putInt("tam_animationKey",tambutton);
        editor.apply();
    }

    /**
     * Runs from onResume, after onCreate, so stored values replace the ones the layouts set from
     * XML attributes.
     */
    public void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences("MyGlow_Doodle", Activity.MODE_PRIVATE);
        int tambutton=prefs.getInt("tam_animationKey",4);
        if(tambutton==4){
            animationSwitch.setChecked(false);
            for(int i=0;i<radioGroup.getChildCount();i++){
                radioGroup.getChildAt(i).setEnabled(false);
            }
        } else {
            animationSwitch.setChecked(true);
            Log.d("GlowDrawing", "AnimationType: " + tambutton);
            // Maps the stored index back to a child with getChildAt, the reverse of indexOfChild
            // in savePreferences.
            int id = radioGroup.getChildAt(tambutton).getId();
            radioGroup.check(id);
        }
        // The defaults 1200 and 1 apply until anything has been saved.
        int time_to_live = prefs.getInt("time_to_live_animation",1200);
        timeSeekBar.setSbValue(time_to_live);

        int num_particles = prefs.getInt("num_particles_animation",1);
        amountSeekBar.setSbValue(num_particles);
    }

    // Override Classes
    @Override
    public void onClick(View view) {

        if (view == colorButton) {
            // Reread so the dialog starts on the stored colour, not on the one read when the
            // screen opened.
            backgroundColor = prefs.getInt("BACKGROUND_COLOR", Color.WHITE);
            yuku.ambilwarna.AmbilWarnaDialog colorPicker;
            colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(this, backgroundColor,
                    new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

                        }

                        @Override
                        public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                            // Choosing a colour sets mode 1 with that colour, returns RESULT_OK
                            // and closes the screen; cancelling changes nothing.
                            colorImageButton.setBackgroundColor(color);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("BACKGROUND_MODE", 1);
                            editor.putInt("BACKGROUND_COLOR", color);
                            editor.apply();
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }

                    });
            colorPicker.show();
            return;
        }

        // pickImage and openCamera are inherited; their results arrive in onActivityResult under
        // PICK_IMAGE_REQUEST and CAPTURE_IMAGE_REQUEST.
        if (view == galleryButton) {
            pickImage();
            return;
        }

        if (view == cameraButton) {
            openCamera();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("BACKGROUND_MODE", 2);
        editor.putInt("BACKGROUND_PATTERN", position);
        editor.apply();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result must carry a Uri in its data. The bitmap is scaled, saved and then
        // recycled, since this method has no further use for it, and mode 3 marks the background
        // as an image.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadScaledBitmap(data.getData());
            saveBitmap(bitmap);
            recycleBitmap(bitmap);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BACKGROUND_MODE", 3);
            editor.apply();
            finish();
            return;
        }

        // A camera result is read from captureUri, the inherited field that holds the capture
        // target, not from the returned data.
        if (requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri uri = captureUri;
            Log.d("GlowDrawing", "" + uri);
            Bitmap bitmap = loadScaledBitmap(uri);
            saveBitmap(bitmap);
            recycleBitmap(bitmap);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BACKGROUND_MODE", 3);
            editor.apply();
            finish();
        }
    }
}
