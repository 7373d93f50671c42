/*
 * Shows a trainer's profile through a UserProfileViewModel built for the trainer_id passed in the
 * launching intent. From there the user can email the trainer or open the trainer's Facebook,
 * Instagram or Twitter page in another app.
 */
package com.torrebex.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.PlayerActionsBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.UserProfileViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class TrainerProfileActivity extends PEARBaseActivity<UserProfileViewModel>
{
    public void onClickButtonClose(View view)
    {
        finish();
    }

    public void onClickContactTrainer(View view)
    {
        String email = viewModel.getEmail();
        try
        {
            // SENDTO with a bare mailto: URI keeps the chooser to email apps; an
            // ActivityNotFoundException shows an error dialog instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            startActivity(Intent.createChooser(intent, getString(R.string.trainer_email_title)));
        }
        catch (ActivityNotFoundException ex)
        {
            new InfoDialog(this, getString(R.string.trainer_error_title), getString(R.string.trainer_error_email_text)).show();
        }
    }

    public void onClickSocialMediaLink(View view)
    {
        // The URL stays empty for any view id other than the three social buttons.
        String url = "";
        switch (view.getId())
        {
            case R.id.social_btn_fb:
                url = "http://www.facebook.com/" + viewModel.getFacebookId();
                break;
            case R.id.social_btn_ig:
                String handle = viewModel.getInstagramHandle().replace("@", "");
                url = "https://instagram.com/" + handle;
                break;
            case R.id.social_btn_tt:
                String handleT = viewModel.getTwitterHandle().replace("@", "");;
                url = "https://twitter.com/" + handleT;
                break;
        }

        try
        {
            Intent launchBrowser = new Intent("android.intent.action.VIEW", Uri.parse(url));
            view.getContext().startActivity(launchBrowser);
        }
        catch (Exception e)
        {
            // A failure to launch is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLogTag("TrainerProfileActivity");
        super.onCreate(savedInstanceState);

        String memberId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // memberId stays null when the intent carries no extras.
            memberId = bundle.getString("trainer_id");
            Logger.debug(logTag, "Trainer Id: " + memberId);
        }

        viewModel = new UserProfileViewModel(this, memberId);
        PlayerActionsBinding binding = DataBindingUtil.setContentView(this, R.layout.trainer_profile_activity);
        binding.setViewModel(viewModel);
    }
}
