/*
 * ImageView that animates between visual states, remembering the last scale, rotation, alpha and
 * vertical offset so each new animation starts where the previous one ended. animateTransform
 * builds one AnimationSet in which a negative argument means "leave this property out".
 * animateScaleRotate and animateRotateTranslate are shortcuts that pass -1 for the unused
 * property. fillAfter keeps the end state on screen after each animation finishes.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class GuideImageView extends ImageView {

    private float scale = 1.0f;
    private float rotation = 0.0f;
    /**
     * The first animateAlpha call fades from 0.1.
     */
    private float alpha = 0.1f;
    private int translateY = 0;

    public GuideImageView(Context context) {
        super(context);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateScaleRotate(float newScale, float newRotation) {
        // Passing -1 for translation adds no translate animation to the set.
        animateTransform(newScale, newRotation, -1);
    }

    public void animateAlpha(float newAlpha) {
        AlphaAnimation animation = new AlphaAnimation(alpha, newAlpha);
        animation.setFillAfter(true);
        startAnimation(animation);
        // The stored alpha is updated immediately, so the next call starts from this target even
        // if this animation is interrupted.
        alpha = newAlpha;
    }

    public void animateRotateTranslate(float newRotation, int newTranslateY) {
        animateTransform(-1, newRotation, newTranslateY);
    }

    public void animateTransform(float newScale, float newRotation, int newTranslateY) {
        AnimationSet set = new AnimationSet(true);
        // Zero is a valid new scale; only negative values skip the change.
        if (newScale >= 0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(scale, newScale, scale, newScale,
                    getWidth() / 2, getHeight() / 2);
            set.addAnimation(scaleAnimation);
            scale = newScale;
        } else {
            // When scale is skipped, a constant scale animation is still added so the set holds
            // the current scale. For example, after scaling to 1.5, animateRotateTranslate(90, 20)
            // includes scale 1.5 to 1.5 instead of dropping back to 1.
            set.addAnimation(new ScaleAnimation(scale, scale, scale, scale,
                    getWidth() / 2, getHeight() / 2));
        }
        // A negative newRotation adds no rotation to the set.
        if (newRotation >= 0) {
            RotateAnimation rotateAnimation = new RotateAnimation(rotation, newRotation,
                    getWidth() / 2, getHeight() / 2);
            set.addAnimation(rotateAnimation);
            rotation = newRotation;
        }
        if (newTranslateY >= 0) {
            // Only the vertical offset animates: from the stored translateY to the new one, with x
            // fixed at 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translateY, newTranslateY);
            set.addAnimation(translateAnimation);
            translateY = newTranslateY;
        }
        set.setFillAfter(true);
        startAnimation(set);
    }
}
