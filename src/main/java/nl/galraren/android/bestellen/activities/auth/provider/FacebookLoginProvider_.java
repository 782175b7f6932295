/*
 * Creates a new provider object on each getInstance_ call and copies the given context into the
 * inherited rootContext. rebind points an existing object at another context the same way.
 */
package nl.galraren.android.bestellen.activities.auth.provider;

import android.content.Context;

public final class FacebookLoginProvider_
        extends FacebookLoginProvider {

    private Context context_;

    private FacebookLoginProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static FacebookLoginProvider_ getInstance_(Context context) {
        // Not shared: each call returns a new object.
        return new FacebookLoginProvider_(context);
    }

    private void init_() {
        rootContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
