/*
 * Runs the ok button as a two-step state machine kept in storeStep. The first click stores the
 * stop marker and shows the thanks title, then either closes the dialog or rebuilds it in place as
 * a store request: stars and stop button hidden, store text and image shown, buttons relabelled.
 * The second click is only reached from that store state; it opens the store page for the package
 * name and closes the dialog.
 */
package rate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ok button of the rate dialog. The rating that StarClickListener left in the button's tag is
 * final: the prompt is not shown again. Below minStars it thanks and closes; from minStars on it
 * asks for a store rating, and the next click opens the app's store page.
 */
public class SubmitRatingClickListener implements View.OnClickListener {

    /**
     * The lowest rating that leads to the store step; a rating equal to it already counts.
     */
    public final int minStars;
    public final Activity activity;
    public final String thanksText;
    public final Dialog dialog;
    public final TextView title;
    public final TextView content;
    public final View starsLayout;
    public final Button stopButton;
    public final TextView googleText;
    public final ImageView googleImage;
    public final String storeText;
    public final Button okButton;
    public final String clickHereText;
    public final Button laterButton;
    public final String cancelText;
    /** True once the dialog asks for the store rating. */
    public boolean storeStep;

    public SubmitRatingClickListener(int minStars, Activity activity, String thanksText, Dialog dialog,
                                     TextView title, TextView content, View starsLayout, Button stopButton,
                                     TextView googleText, ImageView googleImage, String storeText, Button okButton,
                                     String clickHereText, Button laterButton, String cancelText) {
        this.minStars = minStars;
        this.activity = activity;
        this.thanksText = thanksText;
        this.dialog = dialog;
        this.title = title;
        this.content = content;
        this.starsLayout = starsLayout;
        this.stopButton = stopButton;
        this.googleText = googleText;
        this.googleImage = googleImage;
        this.storeText = storeText;
        this.okButton = okButton;
        this.clickHereText = clickHereText;
        this.laterButton = laterButton;
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        if (storeStep) {
            // Checked first, so the store click neither stores the marker again nor reads the tag.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            dialog.dismiss();
            return;
        }
        // Stored before the rating is compared, so both low and high ratings end all future
        // prompts.
        RateHelper.stopAsking(activity);
        title.setText(thanksText);
        // The tag holds an Integer here because ok stays disabled until a star is clicked. If
        // minStars were 3, a tag of 2 would close here and a tag of 5 would go on.
        if ((Integer) okButton.getTag() < minStars) {
            dialog.dismiss();
            return;
        }
        content.setText(storeText);
        starsLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        googleText.setVisibility(View.VISIBLE);
        googleImage.setVisibility(View.VISIBLE);
        okButton.setText(clickHereText);
        // Relabels the later button as the way out of the store step.
        laterButton.setText(cancelText);
        storeStep = true;
    }
}
