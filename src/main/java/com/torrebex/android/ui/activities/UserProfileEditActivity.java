/*
 * Hosts the profile edit and change password fragments over a SignUpViewModel, takes a new avatar
 * from the camera or the gallery, and saves edits on leaving. The image selector starts either
 * source with request code 1. onActivityResult turns the result into a 300x300 thumbnail, rotates
 * it by the stored orientation and hands it to the view model. Back and close both go through
 * finishEditing, which saves first when asked and the basic info is valid, and leaves only after
 * the save succeeds.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.fragments.ChangePasswordFragment;
import com.torrebex.android.ui.fragments.UserProfileEditFragment;
import com.torrebex.android.ui.viewmodels.BaseViewModel;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.ImageSelectorDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class UserProfileEditActivity extends PEARBaseActivity<SignUpViewModel>
{
    @Override
    public BaseViewModel getViewModel()
    {
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLogTag("UserProfileEditActivity");
        Logger.debug(logTag, "onCreate");

        setContentView(R.layout.user_profile_edit_activity);

        viewModel = new SignUpViewModel(this);
        replaceFragment(new UserProfileEditFragment(), R.id.user_profile_edit_fragment_container, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery both use request code 1, so this branch handles either source.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    final int thumbnailSize = 300;
                    // Uses data.getData(); a camera intent with no output URI returns no URI, so
                    // the small bitmap in the "data" extra is used instead.
                    Bitmap bitmap = data.getData() == null
                        ? (Bitmap) data.getExtras().get("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

                    // -1 means no orientation was found, which leaves the thumbnail unrotated.
                    int orientation = -1;
                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    Cursor curCursor = data.getData() == null
                        ? null
                        : getContentResolver().query(data.getData(), orientationColumn, null, null, null);
                    // A camera result without a URI never runs the query, so no orientation is
                    // read for it.
                    if (curCursor != null && curCursor.moveToFirst())
                    {
                        orientation = curCursor.getInt(curCursor.getColumnIndex(orientationColumn[0]));
                        curCursor.close();
                    }

                    // extractThumbnail center-crops and scales the image to the 300x300 square.
                    Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
                    // A stored value such as 90 turns the thumbnail a quarter turn clockwise; 0 or
                    // -1 leaves it as it is.
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        thumbImage = Bitmap.createBitmap(
                            thumbImage, 0, 0, thumbImage.getWidth(), thumbImage.getHeight(), matrix, true
                        );
                    }

                    viewModel.setAvatar(thumbImage);
                }
                catch (Exception e) {
                    // Any failure reading or scaling the image is printed, and the avatar is left
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Prompts only when there are unsaved changes: Yes saves and leaves, No leaves without
        // saving.
        if (viewModel.isChanged())
        {
            final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.dialog_confirm_save_exit);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finishEditing(true);
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton(R.string.no, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finishEditing(false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else
        {
            finishEditing(false);
        }
    }

    public void onClickButtonChangePassword(View view)
    {
        replaceFragment(new ChangePasswordFragment(), R.id.user_profile_edit_fragment_container, true);
    }

    public void onClickButtonChangeProfileImage(View view)
    {
        ImageSelectorDialog changeProfileImage = new ImageSelectorDialog(this, new ImageSelectorDialog.ImageSourceListener() {
            @Override
            public void onImageSourceSelected(ImageSelectorDialog.ImageSource imageSource) {
                switch (imageSource)
                {
                    case IMAGE_SELECTOR_CAMERA:
                    {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo arrives in onActivityResult under request code 1.
                        startActivityForResult(takePictureIntent, 1);
                        break;
                    }

                    case IMAGE_SELECTOR_LIBRARY:
                    {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, 1);
                        break;
                    }
                }
            }
        });
        changeProfileImage.show();
    }

    public void onClosePress(View view)
    {
        // Closing saves the same way as answering Yes in the exit prompt.
        finishEditing(true);
    }

    /**
     * With true and valid basic info, it saves and leaves only once onSuccess arrives; an error
     * shows a dialog and keeps the screen open. In every other case, including true with invalid
     * basic info, it leaves without saving unless the activity is already finishing.
     */
    private void finishEditing(boolean isCancelButton)
    {
        if (isCancelButton && viewModel.hasValidBasicInfo())
        {
            viewModel.save(new SignUpViewModel.SaveCallback()
            {
                @Override
                public void onError(int errorCode)
                {
                    new InfoDialog(UserProfileEditActivity.this, R.string.sign_on_error_title, errorCode).show();
                }

                @Override
                public void onSuccess()
                {
                    // Calls the base back handling directly, skipping this class's override so the
                    // save prompt does not appear again.
                    UserProfileEditActivity.super.onBackPressed();
                }
            });
        }
        else if (!isFinishing())
        {
            super.onBackPressed();
        }
    }
}
