/*
 * Handles a dialog's save-information button. It builds a plain-text send intent whose body holds
 * a registration hint and the activity's package name, offers it through a chooser, and then
 * dismisses the dialog.
 */
package com.velrora.cloud.plugin.view;

import android.content.DialogInterface;
import android.content.Intent;

class SaveInformationListener implements DialogInterface.OnClickListener
{

    final VelroraCloudViewActivity activity;

    SaveInformationListener(VelroraCloudViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "JunaioPlugin");
        emailIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "You can register your application for free here: http://dev.example/login \n\n Your Application ID: "
                                + this.activity.getPackageName());

        // The chooser intent is started so the user can pick an email application.
        this.activity.startActivity(Intent.createChooser(emailIntent, "Choose"));

        // The chooser is started before the dismiss, so a null dialog only skips the dismiss and
        // the send intent still goes out.
        if (dialog != null)
            dialog.dismiss();
    }
}
