/*
 * Builds a sequence of steps and plays them one after another inside one outer AnimatorSet. Each
 * step is an AnimatorSet of float ObjectAnimators for one or more views. animate creates a
 * ViewAnimator with its first step, and every builder call writes into whichever step was added
 * last. So the order of thenAnimate calls fixes the playing order, and all steps must be added
 * before start.
 */
package telmenix.photolyrical.videostatusmaker.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;

/**
 * Chains view property animations: andAnimate runs with the current step, thenAnimate after it.
 * The whole chain plays as one AnimatorSet, so cancel, pause and resume act on every step.
 */
public class ViewAnimator {

    /**
     * Only AnimatorSets are ever added, which is what lets last() cast. The list is handed to the
     * outer set once, on the first start.
     */
    private final ArrayList<Animator> steps = new ArrayList<>();
    private final AnimatorSet set = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().thenAnimate(views);
    }

    AnimationBuilder thenAnimate(View... views) {
        AnimatorSet step = new AnimatorSet();
        // A step lasts 3000 ms unless duration is called while it is the last one. setDuration on
        // a set applies to each of its children.
        step.setDuration(3000);
        steps.add(step);
        return new AnimationBuilder(this, views);
    }

    private AnimatorSet last() {
        // Throws on an empty list; the static animate always adds a step before any builder is
        // returned.
        return (AnimatorSet) steps.get(steps.size() - 1);
    }

    public ViewAnimator duration(long duration) {
        last().setDuration(duration);
        return this;
    }

    public ViewAnimator start() {
        // Steps are wired in only while the outer set is still empty, so a step added after the
        // first start is not played. Cancelling before start stops any run already in progress.
        if (set.getChildAnimations().isEmpty()) set.playSequentially(steps);
        set.cancel();
        set.start();
        return this;
    }

    public void cancel() {
        set.cancel();
    }

    public void pause() {
        set.pause();
    }

    public void resume() {
        set.resume();
    }

    public static class AnimationBuilder {
        private final ViewAnimator animator;
        private final View[] views;
        private boolean dp;

        AnimationBuilder(ViewAnimator animator, View... views) {
            this.animator = animator;
            this.views = views;
        }

        /** Every value given after this call on this builder is in dp. */
        public AnimationBuilder dp() {
            dp = true;
            return this;
        }

        private AnimationBuilder property(String name, float... values) {
            float[] v = values.clone();
            // Density is read from the first view, so dp needs at least one view. At density 2,
            // translationX(0, 16) animates from 0 to 32 px. Values are cloned first, so the
            // caller's array is left unscaled.
            if (dp) for (int i = 0; i < v.length; i++) v[i] *= views[0].getResources().getDisplayMetrics().density;
            // Every call targets the newest step, even on a builder made for an earlier step. Each
            // view gets its own animator with the same values.
            for (View view : views) animator.last().play(ObjectAnimator.ofFloat(view, name, v));
            return this;
        }

        public AnimationBuilder translationX(float... x) { return property("translationX", x); }
        public AnimationBuilder translationY(float... y) { return property("translationY", y); }
        public AnimationBuilder alpha(float... alpha) { return property("alpha", alpha); }
        public AnimationBuilder rotation(float... rotation) { return property("rotation", rotation); }
        public AnimationBuilder scaleX(float... scale) { return property("scaleX", scale); }
        public AnimationBuilder scaleY(float... scale) { return property("scaleY", scale); }
        public AnimationBuilder scale(float... scale) { return scaleX(scale).scaleY(scale); }

        public AnimationBuilder duration(long duration) {
            animator.duration(duration);
            return this;
        }

        public AnimationBuilder andAnimate(View... views) {
            // The new builder starts with dp off and adds to the same last step, so its views run
            // together with the current ones.
            return new AnimationBuilder(animator, views);
        }

        public AnimationBuilder thenAnimate(View... views) {
            return animator.thenAnimate(views);
        }

        public ViewAnimator accelerate() {
            // Sets the interpolator on the newest step only, and ends the builder chain by
            // returning the ViewAnimator so start can be called.
            animator.last().setInterpolator(new AccelerateInterpolator());
            return animator;
        }
    }
}
