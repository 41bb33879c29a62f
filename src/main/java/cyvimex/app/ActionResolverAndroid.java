/*
 * Provides Android implementations of the game's platform actions, all backed by the supplied
 * Context: opening URIs through a view intent, checking the package name, showing dialogs and
 * toasts, method tracing and an orientation check. Dialog and toast requests are posted to a
 * Handler, so each method returns at once and the UI work runs later on that Handler's thread.
 * Because nothing waits for the dialog, the result of a yes/no question only comes back through
 * the DialogCallback objects passed in.
 */
package cyvimex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import utils.ActionResolver;

public class ActionResolverAndroid implements ActionResolver {
	/**
	 * Bound to the Looper of the thread that constructs this object; GameAndroid builds it in
	 * onCreate, so posted work runs on the Android UI thread.
	 */
	Handler uiThread = new Handler();
	Context appContext;

	public ActionResolverAndroid(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	public void openUri(String uri) {
		Uri myUri = Uri.parse(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
		// Android throws ActivityNotFoundException here if no installed app can handle the URI.
		appContext.startActivity(intent);
	}

	@Override
	public boolean isLiteVersion() {
		String pn = appContext.getPackageName();
		// Plain substring test: any package name containing "lite" or "beta" counts as lite, while
		// "cyvimex.app.full" does not.
		return pn.contains("lite") || pn.contains("beta");
	}

	@Override
	public void showAlertBox(final String alertBoxTitle,
			final String alertBoxMessage, final String alertBoxButtonText) {
		// Posting lets this be called from any thread, such as the game's render loop, while the
		// dialog is built on the Handler's thread.
		uiThread.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(appContext)
						.setTitle(alertBoxTitle)
						.setMessage(alertBoxMessage)
						.setNeutralButton(alertBoxButtonText,
								new DialogInterface.OnClickListener() {
									// Empty handler: the neutral button only closes the dialog.
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create().show();
			}
		});

	}

	@Override
	public void showYesNoQuestion(final String question,
			final DialogCallback yes, final DialogCallback no) {
		uiThread.post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setTitle("");
				// Not cancelable, so the back key or an outside tap cannot close it; the user has
				// to pick Yes or No, which runs the matching callback.
				builder.setCancelable(false);
				builder.setMessage(question);
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Runs on the Handler's thread, not the caller's, so the callback must
						// hand results back to game code itself.
						no.onClick();
					}
				});

				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						yes.onClick();
					}
				});
				Dialog alert = builder.create();
				alert.show();
			}
		});
	}

	@Override
	public void showFullVersionQuestion(final String notAvailableFunction, final boolean plural) {
		// For example, "Sound effects" with plural true reads "Sound effects are not available in
		// the lite version...".
		final String verb = plural ? "are" : "is";
		uiThread.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(appContext)
						.setTitle("Sorry...")
						.setMessage(
								notAvailableFunction
										+ " "
										+ verb
										+ " not available in the lite version. Do you want to buy the full version to unlock this?")
						.setNegativeButton("No, thanks...",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								})
						.setPositiveButton("Yes, please!",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Opens the store page of the full package through the
										// market: scheme, reusing openUri.
										openUri("market://details?id=cyvimex.app.full");
									}
								}).create().show();
			}
		});
	}

	@Override
	public String getPackageName() {
		return appContext.getPackageName();
	}

	@Override
	public void track(String site) {
	}

	@Override
	public void showToast(final CharSequence toastMessage,
			final int toastDuration) {
		uiThread.post(new Runnable() {
			public void run() {
				Toast.makeText(appContext, toastMessage, toastDuration)
						.show();
			}
		});
	}

	@Override
	public void startMethodTracing(String name) {
		// The second argument is the trace buffer size in bytes: 120 * 1000 * 1000 = 120,000,000.
		Debug.startMethodTracing(name, 120 * 1000 * 1000);
	}

	@Override
	public void stopMethodTracing() {
		Debug.stopMethodTracing();
	}

	@Override
	public boolean isLandscape() {
		// Reads the current width and height of the default display, which swap when the device
		// rotates.
		Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation;
		// Only a display strictly wider than tall counts as landscape: 800x480 gives true, while
		// 480x800 and a square display give false.
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else if (display.getWidth() < display.getHeight()) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
