/*
 * Shows a promotion dialog whose title, message, button labels and link all come from Settings,
 * which reads them from the default shared preferences. Choosing the positive button opens the
 * stored link with a view intent, while the negative button only closes the dialog. Back and
 * outside touches cannot dismiss it, and any exception while building or showing it is swallowed,
 * so nothing appears.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

public class Promotions {

	public static void showPromotion(final Context context) {

		try
		{
			String promoTitle =	new Settings().getPromoTitle(context);
			// Declared final so the positive button's listener can read it; when no link is
			// stored, Settings returns an empty string here.
			final String url =	new Settings().getPromoURL(context);

			String promoYes  =	new Settings().getPromoYes(context);
			String promoNo   =	new Settings().getPromoNo(context);

			String promoMessage =	new Settings().getPromoMessage(context);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAlertDialogStyle));
			alertDialogBuilder.setTitle(promoTitle);
			alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
			alertDialogBuilder.setMessage(promoMessage);
			alertDialogBuilder.setPositiveButton(promoYes,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(intent);
					}catch (ActivityNotFoundException anfe) {
						// Nothing on the device opens the link: the dialog just closes.
					}
				}
			});
			alertDialogBuilder.setNegativeButton(promoNo,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.show();

		}catch (Exception ex)
		{

		}

	}
}
