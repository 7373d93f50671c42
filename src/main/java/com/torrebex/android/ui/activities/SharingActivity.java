/*
 * Builds a square image that summarises a saved workout and hands it to the system share chooser.
 * onCreate loads the workout named by the "session" extra, binds an AccountViewModel to the layout
 * and configures the heart-rate graph fragment. When that fragment calls onPlotReady,
 * renderShareTemplate inflates sharing_template off-screen, fills it from the view model, the
 * optional photo and the plot, and draws it into shareBitmap for the preview. Photos come from the
 * camera or the gallery through onActivityResult with request code 1. Sharing writes shareBitmap
 * to a JPEG in external storage and sends its content URI; storage permission is requested first,
 * and request codes 2 and 3 resume the pending action.
 */
package com.torrebex.android.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.LinearImageBinding;
import com.torrebex.android.launch.BitmapLoader;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.fragments.HRGraphFragment;
import com.torrebex.android.ui.viewmodels.AccountViewModel;
import com.torrebex.android.ui.widgets.dialogs.ImageSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import member.android.trxshop.R;

public class SharingActivity extends PEARBaseActivity<AccountViewModel> implements HRGraphFragment.PlotReadyListener {
    private static String TAG = SharingActivity.class.getSimpleName();

    /**
     * Edge length in pixels of the square share image, and also the bound used to scale and crop a
     * picked photo.
     */
    private static Integer MAX_IMAGE_SIZE = 1440;
    private ImageView previewImage;
    /**
     * Last rendered share image; it is replaced on every renderShareTemplate call and written to a
     * file by shareImage.
     */
    private Bitmap shareBitmap;
    /**
     * Photo shown in the template. Null means the gender-based default background is used, and it
     * also makes the add-photo button pick a photo instead of removing one.
     */
    private Bitmap photoBitmap;
    LinearImageBinding binding;
    /**
     * Content URI the camera app is asked to write to; it is set when the camera is chosen and
     * cleared after a result has been handled.
     */
    private Uri tempImageUri = null;



    /**
     * Maps the EXIF orientation tag of the file at path to clockwise degrees, so
     * ORIENTATION_ROTATE_90 gives 90. A normal or unknown orientation, or a read failure, gives
     * -1, which onActivityResult treats as no rotation.
     */
    private int readExifRotation(String path) {
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();;
        }
        return -1;
    }

    /**
     * Returns a File named filename inside a PEARLogs folder at the external storage root,
     * creating the folder if needed. It returns null when external storage is not mounted, and it
     * does not create the file itself.
     */
    private File getShareFile(String filename) {
        File file = null;

        String state = Environment.getExternalStorageState();
        File extStorage = Environment.getExternalStorageDirectory();
        Logger.d(TAG, "saveBitmapForSharing extStorage filepath: " + extStorage.getAbsolutePath());

        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File pearDir = new File(extStorage.getAbsolutePath() + "/PEARLogs");
            if (!pearDir.exists()) {
                pearDir.mkdirs();
            }
            file = new File(pearDir, filename);
            Logger.d(TAG, "saveBitmapForSharing abs filepath: " + file.getAbsolutePath());
        }

        return file;
    }

    /**
     * Builds the share image off-screen: the template is inflated with the root layout only as the
     * source of layout params, without being attached, then filled, rendered to shareBitmap and
     * shown in the preview. It is called from onPlotReady, setPhoto and the heart-rate toggle, and
     * it needs hrGraphFragment already set by setupHrGraph.
     */
    private void renderShareTemplate() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout)binding.getRoot();
        View shareTemplate = inflater.inflate(R.layout.sharing_template, layout, false);

        // photo image
        ImageView photo = (ImageView)shareTemplate.findViewById(R.id.share_image);
        if (photoBitmap != null) {
            photo.setImageBitmap(photoBitmap);
        } else {
            // Without a photo, the home background that matches the gender reported by the view
            // model is used.
            photo.setImageResource(viewModel.isMale() ? R.drawable.bg_home_male : R.drawable.bg_home_female);
        }

        // workout title
        TextView title = (TextView)shareTemplate.findViewById(R.id.workout_title);
        title.setText(viewModel.getComment());

        TextView totalTime = (TextView)shareTemplate.findViewById(R.id.total_time);
        totalTime.setText(viewModel.getDurationText());

        TextView totalCalories = (TextView)shareTemplate.findViewById(R.id.total_calories);
        totalCalories.setText(viewModel.getDistanceText());

        TextView totalDistance = (TextView)shareTemplate.findViewById(R.id.total_distance);
        totalDistance.setText(viewModel.getDistanceDisplay());

        TextView totalDistanceUnit = (TextView)shareTemplate.findViewById(R.id.total_distance_unit);
        totalDistanceUnit.setText(viewModel.getDistanceSummary());

        TextView avgPaceSpeed = (TextView)shareTemplate.findViewById(R.id.avg_pace_speed);
        avgPaceSpeed.setText(viewModel.getPaceText());

        TextView avgPaceSpeedUnit = (TextView)shareTemplate.findViewById(R.id.avg_pace_speed_unit);
        avgPaceSpeedUnit.setText(viewModel.getSpeedOrPaceSummary());

        TextView minMaxBpm = (TextView)shareTemplate.findViewById(R.id.max_min_bpm);
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale, giving text such as
        // "Min 62 / Max 171".
        minMaxBpm.setText(String.format(Locale.ENGLISH, "Min %d / Max %d", viewModel.getMinHeartRate(), viewModel.getMaxHeartRate()));

        // heart rate graph
        Drawable plot = this.hrGraphFragment.getPlotDrawable();

        // The graph appears only when a plot exists and the view model's autoUpload flag, toggled
        // by onButtonClickShowHeartRate, is set. Otherwise the whole wrapper is removed from the
        // layout with GONE.
        if (plot != null && this.viewModel.autoUpload) {
            ImageView heartRate = (ImageView)shareTemplate.findViewById(R.id.hr_graph);
            heartRate.setImageDrawable(plot);
        } else {
            // hide heartrate panel
            LinearLayout hrGraphWrapper = (LinearLayout)shareTemplate.findViewById(R.id.hr_graph_wrapper);
            hrGraphWrapper.setVisibility(View.GONE);
        }

        shareBitmap = renderViewToBitmap(shareTemplate);
        previewImage.setImageBitmap(shareBitmap);
    }

    /**
     * Lets the user choose the photo source; both the camera and the library start an activity
     * with request code 1, which onActivityResult handles.
     */
    private void showPhotoSourceDialog() {
        // Show image source dialog
        ImageSelectorDialog dlg = new ImageSelectorDialog(this, new ImageSelectorDialog.ImageSourceListener() {
            @Override
            public void onImageSourceSelected(ImageSelectorDialog.ImageSource source) {
                switch (source) {
                    case IMAGE_SELECTOR_CAMERA: {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // This file is used only to find the share folder; a null result, when
                            // storage is not mounted, skips launching the camera.
                            File imageFile = getShareFile("PEAR_temp_image.jpg");

                            if (imageFile != null) {
                                // create a temp photo file next to the share file
                                File photoFile = File.createTempFile("PEAR_temp_image", ".jpg", imageFile.getParentFile());

                                // delete it; only its name is used, through the temp image uri
                                photoFile.delete();

                                // content uri under which the camera app stores the photo
                                tempImageUri = FileProvider.getUriForFile(SharingActivity.this, "member.android.trxshop.shareProvider", photoFile);

                                // if we have a valid temp image uri, we will specify the URI of where
                                // to store the captured picture
                                if (tempImageUri != null) {
                                    // add uri to temporary file
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
                                }

                                // The camera is launched whenever a share folder exists, whether
                                // or not EXTRA_OUTPUT was set.
                                startActivityForResult(intent, 1);
                            }
                        } catch (Exception e) {
                            // A failure while creating the file or URI, or while launching, is
                            // only printed, and nothing is shown to the user.
                            e.printStackTrace();;
                        }

                        break;
                    }

                    case IMAGE_SELECTOR_LIBRARY: {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        // The picked image's URI comes back as the data string of the result
                        // intent, which onActivityResult checks first.
                        startActivityForResult(intent, 1);

                        break;
                    }

                    default: {
                        break;
                    }
                }
            }

        });

        dlg.show();
    }

    // Override method to receive notification that graph plot finished
    @Override
    public void onPlotReady() {
        renderShareTemplate();
    }

    HRGraphFragment hrGraphFragment;
    private void setupHrGraph() {
        // The graph fragment is declared in the layout, so this must run after setContentView.
        // This activity is passed as the listener that later receives onPlotReady.
        hrGraphFragment = (HRGraphFragment)getFragmentManager().findFragmentById(R.id.hr_graph_template);
        hrGraphFragment.setZonesWithListener(viewModel.getRoutePoints(), viewModel.getWorkoutZones(), viewModel.getZones(), viewModel.getDurationSeconds(), this);
        hrGraphFragment.setSegments(viewModel.getSets());
        hrGraphFragment.setShowProgress(false);
    }

    /**
     * Names the file from the current local time in yyyyMMdd_HHmmss form and saves shareBitmap
     * under that name. If saving fails or there is no bitmap, the chooser still opens with only
     * the subject and the notes text.
     */
    private void shareImage() {
        String title = viewModel.getDisplayName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpg");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, title));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getNotes());

        Uri uri = null;
        if (shareBitmap != null) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            Date now = new Date();

            String filename = "PEARWorkoutResult_" + fmt.format(now);
            filename += ".jpg";

            uri = saveBitmapToShare(shareBitmap, filename);
        }

        if (uri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        startActivity(Intent.createChooser(sharingIntent, "Where do you want to share?"));
    }

    /**
     * Acts only on request code 1 with RESULT_OK. A result with a data string is read as a gallery
     * URI, with its orientation taken from the MediaStore ORIENTATION column. Otherwise
     * tempImageUri from the camera path is used, and the rotation is read from the file's EXIF
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            int orientation = -1;

            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = null;
                    if (data != null && data.getDataString() != null) {
                        uri = Uri.parse(data.getDataString());
                        // retrieve orientation data
                        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                        Cursor cur = getContentResolver().query(uri, orientationColumn, null, null, null);

                        if (cur != null && cur.moveToFirst() && cur.getColumnCount() > 0) {
                            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));

                            cur.close();
                        }
                    } else {
                        // we will use temp image uri
                        if (tempImageUri != null) {
                            uri = tempImageUri;

                            // The URI's last path segment is used as the file name inside the
                            // share folder, where showPhotoSourceDialog created the temp file.
                            File imageFile = getShareFile(tempImageUri.getLastPathSegment());
                            if (imageFile != null)
                                orientation = readExifRotation(imageFile.getAbsolutePath());
                        }
                    }

                    if (uri != null) {
                        // load a bitmap from the uri
                        photoBitmap = BitmapLoader.loadScaledBitmap(this, uri, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                        photoBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);

                        // Only 90, 180 or 270 cause a rotation, while 0 from MediaStore and -1
                        // from readExifRotation leave the bitmap unchanged. Rotating a square
                        // keeps it at 1440x1440.
                        if (orientation > 0) {
                            // rotate it to the correct orientation
                            Matrix matrix = new Matrix();
                            matrix.postRotate(orientation);
                            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                        }

                        // Do we have a photo?
                        if (photoBitmap != null) {
                            setPhoto(photoBitmap);
                        }
                    }

                    // Once the pixels are in memory the temp camera file is deleted and the URI
                    // cleared, so a later gallery pick does not reuse it.
                    if (tempImageUri != null) {
                        File file = getShareFile(tempImageUri.getLastPathSegment());
                        if (file != null && file.exists()) {
                            boolean isDeleted = file.delete();
                            if (isDeleted) {
                                Logger.info(TAG, "Temp photo file deleted");
                            }
                        }

                        tempImageUri = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void onButtonClickBack(View view) {
        finish();
    }

    /**
     * Writing the JPEG needs storage permission. If it is missing it is requested with code 2, and
     * onRequestPermissionsResult calls shareImage once it is granted.
     */
    public void onButtonClickShareNow(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        } else {
            shareImage();
        }
    }

    /**
     * Toggles the graph only when the workout has route points. The flag lives in the view model's
     * autoUpload field, which renderShareTemplate reads.
     */
    public void onButtonClickShowHeartRate(View view) {
        if (!viewModel.hasRoutePoints()) {
            return;
        }

        viewModel.setAutoUpload(!viewModel.autoUpload);

        renderShareTemplate();
    }

    /**
     * Draws view into a new 1440x1440 ARGB bitmap. Measuring with EXACTLY specs forces the view to
     * the canvas size, layout assigns its bounds, and the drawing cache supplies the pixels. A
     * null view or a drawing failure yields a blank bitmap of that size.
     */
    private Bitmap renderViewToBitmap(View view) {
        Bitmap renderedBitmap = Bitmap.createBitmap(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE, Bitmap.Config.ARGB_8888);
        // canvas to draw the view into
        Canvas c = new Canvas(renderedBitmap);

        // render view into in-memory bitmap
        if (view != null) {
            try {
                // Indicate view should record its drawing cache
                view.setDrawingCacheEnabled(true);

                // Position the view at the drawing location.
                view.measure(View.MeasureSpec.makeMeasureSpec(c.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(c.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                c.drawBitmap(view.getDrawingCache(), 0f, 0f, new Paint());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return renderedBitmap;
    }

    /**
     * The photo always changes here: the view model's notify flag follows whether a photo is
     * present, and the preview is re-rendered.
     */
    private void setPhoto(Bitmap bitmap) {
        viewModel.setNotifyEnabled(bitmap != null);
        photoBitmap = bitmap;

        renderShareTemplate();
    }

    /**
     * The same button adds or removes a photo. With no photo it asks for storage permission with
     * code 3 or opens the source dialog; otherwise it clears the current photo.
     */
    public void onClickButtonAddPhoto(View view) {
        // if we already have a photo, user has clicked to remove photo.
        if (photoBitmap == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
            } else {
                showPhotoSourceDialog();
            }
        } else {
            setPhoto(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag(SubscriptionActivity.class.getSimpleName());

        // This makes the background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Read session from paramaters
        Bundle parms = getIntent().getExtras();
        // The "session" extra names the workout to load from WorkoutHistoryManager, and the code
        // expects the extras bundle to be present.
        String session = parms.getString("session");
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(session);

        // Find layout for this activity
        this.binding = DataBindingUtil.setContentView(this, R.layout.sharing_activity);
        // The view model must exist before setupHrGraph, which reads route points, zones, duration
        // and sets from it.
        this.viewModel = new AccountViewModel(this, workout);
        this.binding.setViewModel(this.viewModel);

        // Preview image view
        this.previewImage = (ImageView)this.findViewById(R.id.image_preview);

        // Set up the heart rate graph
        this.setupHrGraph();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission; a
        // denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2)
                shareImage();
            else if (requestCode == 3)
                showPhotoSourceDialog();
        }
    }

    /**
     * Writes bitmap as a JPEG at quality 90 to filename in the share folder and returns a
     * FileProvider content URI for it. It returns null when the bitmap is null, storage is not
     * mounted or writing fails.
     */
    private Uri saveBitmapToShare(Bitmap bitmap, String filename) {
        if (bitmap == null)
            return null;

        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File file = getShareFile(filename);

            if (file != null) {
                Logger.d(TAG, "saveBitmapForSharing abs filepath: " + file.getAbsolutePath());

                try {
                    FileOutputStream fos = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();

                    return FileProvider.getUriForFile(this, "member.android.trxshop.shareProvider", file);
                } catch (FileNotFoundException e) {
                    Logger.error(TAG, "saveBitmapForSharing ERROR file not found!");
                    return null;
                } catch (IOException e) {
                    Logger.error(TAG, "saveBitmapForSharing ERROR IOExeption");
                    return null;
                }
            }
        }

        return null;
    }
}
