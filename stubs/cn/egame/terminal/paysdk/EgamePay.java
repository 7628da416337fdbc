// Stand-in for the Egame pay SDK (a billing service, not rebuilt here). pay answers unpaid unless
// a test's own call to answerPaid(true) says otherwise; exit and moreGame show plain dialogs.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

public class EgamePay {

	/** The error code of an unpaid answer. */
	public static final int NOT_PAID = -1;

	private static boolean paid = false;

	/** For tests only: makes pay answer paid (true) or unpaid (false). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}

	public static void moreGame(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("This dialog stands for Egame's more-games page.")
				.setPositiveButton("OK", null)
				.show();
	}
}
