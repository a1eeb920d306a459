/*
 * Handles a dialog's accept button by dismissing the dialog, when one is given, and then finishing
 * the owning VelroraCloudViewActivity.
 */
package com.velrora.cloud.plugin.view;

import android.content.DialogInterface;

class AcceptListener implements DialogInterface.OnClickListener
{

    final VelroraCloudViewActivity activity;

    AcceptListener(VelroraCloudViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null)
            dialog.dismiss();

        this.activity.finish();
    }
}
