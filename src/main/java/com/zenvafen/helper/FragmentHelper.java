package com.zenvafen.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Places fragments into an activity's containers through its support fragment manager.
 */
public class FragmentHelper {

    /**
     * Collects the fragment, its container id and its tag, then commits one transaction.
     * Example: create(activity).fragment(f).layout(R.id.root).tag("F").replace() shows f in
     * R.id.root, where findFragmentByTag("F") finds it again after recreation.
     */
    public static class FragmentHelperBuilder {
        private final AppCompatActivity activity;
        private Fragment fragment;
        private int layout;
        private String tag;

        private FragmentHelperBuilder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public static FragmentHelperBuilder create(AppCompatActivity activity) {
            return new FragmentHelperBuilder(activity);
        }

        public FragmentHelperBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public FragmentHelperBuilder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public FragmentHelperBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Replaces whatever the container holds with the fragment. The transaction is committed
         * asynchronously, so the fragment is attached once the activity's pending actions run.
         */
        public void replace() {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(layout, fragment, tag)
                    .commit();
        }
    }
}
