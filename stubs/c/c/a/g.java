// Stand-in for the third-party rating dialog library that the code names c.c.a.g (obfuscated),
// which no registry here serves in a form that works beside androidx. The builder c_2 takes the
// texts, colours, threshold and launch count; g.show() asks for a rating, opens the app's store
// page for a rating at or above the threshold and asks for feedback below it. The launch count and
// "never" are kept in SharedPreferences.
package c.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

public class g {

    public interface FeedbackListener {
        void onFeedback(String message);
    }

    private static final String PREFS = "rating_dialog";
    private static final String LAUNCHES = "launches";
    private static final String NEVER = "never";

    private final c_2 b;

    private g(c_2 builder) {
        b = builder;
    }

    /** Shows the dialog, unless "never" was chosen or the launches are still being counted. */
    public void show() {
        SharedPreferences prefs = b.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(NEVER, false)) {
            return;
        }
        if (b.launches > 0) {
            int count = prefs.getInt(LAUNCHES, 0) + 1;
            boolean due = count >= b.launches;
            // Counting starts again after each showing, so "later" asks again after as many launches.
            prefs.edit().putInt(LAUNCHES, due ? 0 : count).apply();
            if (!due) {
                return;
            }
        }
        RatingBar ratingBar = new RatingBar(b.context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        color(new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setView(ratingBar)
                .setPositiveButton(b.rateText, (dialog, which) -> onRated(ratingBar.getRating()))
                .setNegativeButton(b.dismissText, null)
                .setNeutralButton(b.neverText, (dialog, which) -> prefs.edit().putBoolean(NEVER, true).apply())
                .show());
    }

    private void onRated(float rating) {
        Context context = b.context;
        if (rating >= b.threshold) {
            int marketUrl = context.getResources().getIdentifier("market_url", "string", context.getPackageName());
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(marketUrl) + context.getPackageName())));
        } else {
            EditText feedback = new EditText(context);
            color(new AlertDialog.Builder(context)
                    .setTitle(b.feedbackTitle)
                    .setView(feedback)
                    .setPositiveButton(b.submitText, (dialog, which) -> b.feedbackListener.onFeedback(feedback.getText().toString()))
                    .setNegativeButton(b.cancelText, null)
                    .show());
        }
    }

    private void color(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(b.context, b.primaryColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(b.context, b.secondaryColor));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(b.context, b.secondaryColor));
    }

    public static class c_2 {
        private final Context context;
        private String title, rateText, dismissText, neverText, feedbackTitle, submitText, cancelText;
        private int primaryColor, secondaryColor, launches;
        private float threshold;
        private FeedbackListener feedbackListener;

        public c_2(Context context) {
            this.context = context;
        }

        /** The feedback form's cancel text. */
        public c_2 A(String text) { cancelText = text; return this; }

        /** The text of the button after which the dialog never shows again. */
        public c_2 B(String text) { neverText = text; return this; }

        /** The feedback form's submit text. */
        public c_2 C(String text) { submitText = text; return this; }

        /** The text of the button that sends the rating. */
        public c_2 D(String text) { rateText = text; return this; }

        /** The feedback form's title. */
        public c_2 F(String text) { feedbackTitle = text; return this; }

        /** Gets the typed feedback. */
        public c_2 G(FeedbackListener listener) { feedbackListener = listener; return this; }

        /** The text of the button that dismisses the dialog. */
        public c_2 H(String text) { dismissText = text; return this; }

        /** The secondary colour, a colour resource id. */
        public c_2 I(int colorRes) { secondaryColor = colorRes; return this; }

        /** The primary colour, a colour resource id. */
        public c_2 J(int colorRes) { primaryColor = colorRes; return this; }

        /** The number of launches after which the dialog shows; none shows it at once. */
        public c_2 K(int count) { launches = count; return this; }

        /** The lowest rating that opens the store page instead of the feedback form. */
        public c_2 L(float rating) { threshold = rating; return this; }

        /** The title. */
        public c_2 M(String text) { title = text; return this; }

        public g z() { return new g(this); }
    }
}
