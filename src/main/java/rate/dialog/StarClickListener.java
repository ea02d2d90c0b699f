/*
 * Turns a star click into a rating by finding the clicked button's position in the stars array,
 * then repaints every star and prepares the ok button.
 */
package rate.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * A click on star n shows stars 1..n as chosen, enables the ok button and shows n on it. The
 * button's tag keeps n for SubmitRatingClickListener.
 */
public class StarClickListener implements View.OnClickListener {

    /**
     * Ordered from the first star upward; a button's position plus one is its rating.
     */
    public final ImageButton[] stars;
    public final int activeDrawable;
    public final int inactiveDrawable;
    public final Button okButton;
    public final String okText;

    public StarClickListener(ImageButton[] stars, int activeDrawable, int inactiveDrawable, Button okButton, String okText) {
        this.stars = stars;
        this.activeDrawable = activeDrawable;
        this.inactiveDrawable = inactiveDrawable;
        this.okButton = okButton;
        this.okText = okText;
    }

    @Override
    public void onClick(View view) {
        // Stays 0 when the clicked view is not in the array, which paints every star inactive but
        // still enables ok with 0.
        int rating = 0;
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] == view) {
                rating = i + 1;
            }
        }
        for (int i = 0; i < stars.length; i++) {
            // Example: clicking the third of five stars gives rating 3, so positions 0 to 2 get
            // the active image and 3 to 4 the inactive one.
            stars[i].setImageResource(i < rating ? activeDrawable : inactiveDrawable);
        }
        okButton.setEnabled(true);
        okButton.setText(rating + "/5\n" + okText);
        // Stored as an Integer, which SubmitRatingClickListener casts back.
        okButton.setTag(rating);
    }
}
