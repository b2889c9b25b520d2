/*
 * Checks the rating flow opened from MainScreen. The rate dialog appears on its own at the third
 * launch, and after its neutral button it does not open again from the drawer. Opened from the
 * drawer's send item, a low rating leads to a feedback form whose typed text ends up in the email
 * intent.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private static View content(AlertDialog dialog) {
        // The custom view's first child is the RatingBar in the rate dialog and the EditText in
        // the feedback form.
        return ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the dialog or activity that the click posts appear before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRateDialogShowsOnTheThirdLaunchAndNoMoreAfterNever() {
        // The first two launches run a full create-and-destroy cycle, and neither shows a dialog.
        for (int launch = 1; launch <= 2; launch++) {
            Robolectric.buildActivity(MainScreen.class).setup().destroy();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        MainScreen third = MainScreenTest.start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(third.getString(R.string.rate_dialog_later), rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        click(rate, DialogInterface.BUTTON_NEUTRAL);
        third.onNavigationItemSelected(MainScreenTest.drawerMenu(third).findItem(R.id.nav_send));
        // After the neutral button, the send item opens no new dialog, so the latest dialog is
        // still the same one.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLowRatingsTypedFeedbackReachesTheEmail() {
        MainScreen activity = MainScreenTest.start();
        activity.onNavigationItemSelected(MainScreenTest.drawerMenu(activity).findItem(R.id.nav_send));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(android.R.string.cancel), rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        ((RatingBar) content(rate)).setRating(2);
        // A rating of 2 with the positive button leads to the feedback form.
        click(rate, DialogInterface.BUTTON_POSITIVE);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) content(form)).setText("More birds, please");
        click(form, DialogInterface.BUTTON_POSITIVE);

        // The started activity is a chooser, and the SENDTO email intent rides inside it as
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), email.getDataString());
        assertEquals("More birds, please", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
